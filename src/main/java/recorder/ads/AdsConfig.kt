/*
 * Helpers for ad placement: interleaving an ad item into a list, building the ordered AdKey
 * waterfall from Firebase Remote Config JSON, and reading the screen height and dp-to-px sizes.
 */
package recorder.ads

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.Display
import android.view.WindowManager

import callidentifier.record.voice.R

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

import kotlin.math.ceil

fun <T> appendAdsToList(context: Context, listOfData: List<T>, newItem: T ): ArrayList<T> {
    val list = ArrayList<T>()
    if (listOfData.isEmpty()) {
        return list
    }
    // places is how many list items fit on screen and defaults to 10. For example, a 1920 px
    // screen and a 192 px item height give 10, so a 25-item list gets ads at 2, 12 and 22, bounded
    // by the original size.
    var places = 10.0
    try {
        places = ceil(getScreenHeight(context).toDouble()/((context.resources?.getDimension(R.dimen.list_item_height)) ?: 76 ).toInt())
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    list.clear()
    list.addAll(listOfData)
    // A one-item list gets the new item appended after it; longer lists start inserting at
    // position 2.
    var index = if(listOfData.size < 2 && listOfData.isNotEmpty()){
        list.add(newItem)
        return list
    }else{
        if(listOfData.size < 2){
            return list
        } else{
            2
        }
    }
    while (index < listOfData.size) {
        list.add(index, newItem)
        index += places.toInt()
    }
    return list
}

// The remote config value holds "AdProviderPriority" as '-'-separated 1-based indexes
// into the entries of the "Adkey" map.
fun createWaterfallFromFirebaseConfig(): ArrayList<AdKey?> {

    val list = ArrayList<AdKey?>()
    try {
        val json = FirebaseRemoteConfig.getInstance().getValue("config_in_app_adkey").asString()
        // Gson can leave the non-null fields null, hence the checks. Any parse error, non-numeric
        // index or out-of-range index is caught, and the keys added so far are returned.
        val config = Gson().fromJson(json, AdConfig::class.java)
        if(config == null ||
            config.Adkey.isNullOrEmpty() ||
            config.AdProviderPriority.isNullOrEmpty()){
            return list
        }
        val entryList = config.Adkey.toList()
        config.AdProviderPriority.split("-").forEach { s ->
            entryList[s.toInt() - 1].also { pair ->
                list.add(AdKey(pair.first, pair.second))
            }
        }
    } catch (exp: Exception) {
        exp.printStackTrace()
    }

    return list
}

fun getScreenHeight(context: Context): Int {
    val display: Display? = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    val point = Point()
    display?.getSize(point)
    return point.y
}

val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
