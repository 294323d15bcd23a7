/*
 * Keeps ad profile JSON per zone, parses it with Gson into AdProfileModel lists on request,
 * overlays any custom colors stored for that zone, and records the first profile's size.
 * getCardSize maps that size to an AdsCardSize. setZone has to run before getAdProfiles can return
 * profiles for a zone. getAdProfiles has to run before getCardSize can return anything but the
 * default.
 */
package com.calldorado.base.repository

import com.calldorado.base.NativeAdCustomColor
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.AdsCardSize
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AdProfilesRepository {

    private val zones : HashMap<String, String> = hashMapOf()

    private var colors : HashMap<String, NativeAdCustomColor> = hashMapOf()

    private var sizes : HashMap<String, String?> = hashMapOf()

    fun setZone(zone : String, valueSet : String){
        try {
            zones[zone] = valueSet
        } catch (e : Exception){
            Clog.debug("AdProfilesRepository", "setZone Exception ${e.message}")
        }

    }


    /**
     * Overwrites all five color fields on every model in place with the zone's stored colors and
     * returns the same list. A null map entry passes null to each setter.
     */
    private fun applyColors(zone: String, profileModels : List<AdProfileModel>?) : List<AdProfileModel>? {
        if(colors.containsKey(zone)){
            var colors = colors[zone]
            profileModels?.forEach {
                it.setAdBackgroundColor(colors?.adBackgroundColor)
                it.setCtaButtonColor(colors?.ctaButtonColor)
                it.setCtaButtonOutlineColor(colors?.ctaButtonOutlineColor)
                it.setCtaButtonTextColor(colors?.ctaButtonTextColor)
                it.setTextColor(colors?.textColor)
            }

        }

        return profileModels
    }

    fun getAdProfiles(zone:String): List<AdProfileModel>? {
        var profiles : List<AdProfileModel>? = null

        try {
            val parsedProfiles = Gson().fromJson<List<AdProfileModel>>(
                zones[zone],
                AdProfileListTypeToken().type
            )

            // An empty parsed list records a null size for this zone and is returned as an empty
            // list. An unknown zone gives null JSON, which records a null size.
            sizes[zone] = parsedProfiles?.firstOrNull()?.getSize()


            profiles = applyColors(zone, parsedProfiles)
        } catch (e : Exception){
            Clog.debug("AdProfilesRepository", "getAdProfiles Exception ${e.message}")

        }

        return profiles
    }

    /**
     * The subclass keeps the generic List<AdProfileModel> type, which Gson needs because element
     * types are erased at runtime.
     */
    class AdProfileListTypeToken : TypeToken<List<AdProfileModel>>() {}

    fun getCardSize(zone : String) : AdsCardSize {

        val size = sizes[zone] ?: return AdsCardSize.MEDIUM_RECTANGLE

        // Matches enum names ignoring case, so "medium_rectangle" gives MEDIUM_RECTANGLE. An
        // unmatched name, like a missing zone or null size, falls back to MEDIUM_RECTANGLE.
        return AdsCardSize.values().firstOrNull { it.name.equals(size, true)  } ?: AdsCardSize.MEDIUM_RECTANGLE
    }

    companion object
}
