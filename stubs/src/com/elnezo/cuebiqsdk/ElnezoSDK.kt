// Stand-in for the Elnezo SDK facade com.elnezo.cuebiqsdk.ElnezoSDK (the vendor SDK is not served by
// any registry). It keeps the SDK status in preferences and runs the in-tree consent use case
// (UpdateRegulationConsentStatus, RegulationConsentServerUpdate, UpdateCompletionHandler); it collects
// no data.
package com.elnezo.cuebiqsdk

import android.content.Context
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.Consent
import com.elnezo.cuebiqsdk.storage.accessor.Accessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.usecase.regulation.IgnoreRegulationConsentResult
import com.elnezo.cuebiqsdk.usecase.regulation.RegulationConsentEvent
import com.elnezo.cuebiqsdk.usecase.regulation.RegulationConsentServerUpdate
import com.elnezo.cuebiqsdk.usecase.regulation.UpdateRegulationConsentStatus

object ElnezoSDK {

    enum class RegulationConsentFlow { EXPANSION_NOTICE, SETTINGS, CONSENT_NOTICE }

    /** SDK status stored in the "elnezo_sdk" preferences. */
    private class StatusAccessor(context: Context) : Accessor<SDKStatus> {
        private val prefs = context.applicationContext.getSharedPreferences("elnezo_sdk", Context.MODE_PRIVATE)

        override fun get(): SDKStatus = SDKStatus(
            consent = Consent(
                granted = if (prefs.contains("consent_granted")) prefs.getBoolean("consent_granted", false) else null,
                flow = prefs.getString("consent_flow", null)?.let { RegulationConsentFlow.valueOf(it) },
                text = prefs.getString("consent_text", null),
                regulationSent = prefs.getBoolean("regulation_sent", false)
            ),
            dataCollectionEnabled = prefs.getBoolean("data_collection_enabled", false)
        )

        override fun set(value: SDKStatus) {
            val editor = prefs.edit()
            if (value.consent.granted == null) editor.remove("consent_granted")
            else editor.putBoolean("consent_granted", value.consent.granted)
            editor.putString("consent_flow", value.consent.flow?.name)
                .putString("consent_text", value.consent.text)
                .putBoolean("regulation_sent", value.consent.regulationSent)
                .putBoolean("data_collection_enabled", value.dataCollectionEnabled)
                .apply()
        }
    }

    @JvmStatic
    fun initialize(context: Context) {
        current.internalLogger().debug("initialize")
        RegulationConsentServerUpdate(StatusAccessor(context)).updateServerIfNeeded(IgnoreRegulationConsentResult)
    }

    @JvmStatic
    fun setDataCollectionEnabled(context: Context, enabled: Boolean) {
        StatusAccessor(context).modify { it.copy(dataCollectionEnabled = enabled) }
    }

    /** Stores the user's answer and sends it to the server. */
    @JvmStatic
    fun userUpdatedConsentGranting(context: Context, granted: Boolean, flow: RegulationConsentFlow, text: String?) {
        val accessor = StatusAccessor(context)
        accessor.modify(UpdateRegulationConsentStatus(RegulationConsentEvent(granted, flow, text)))
        RegulationConsentServerUpdate(accessor).updateServerIfNeeded(IgnoreRegulationConsentResult)
    }
}
