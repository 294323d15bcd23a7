package com.calldorado.sdk.ui

import android.net.ConnectivityManager
import android.widget.TextView
import app.database.DatabaseHolder
import com.google.android.gms.ads.StandInAd
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import recorder.StartApp
import telmefen.core.ConfigStore

/**
 * J18: the after-call's ad card (AftercallAdLoader -> AdsAPI.loadAd) loads through the zone's waterfall of config
 * cdo_ads.waterfall, and the waterfall's ad events reach the SDK's stats (the event store).
 */
class AftercallAdTest : AftercallScreen() {

    @Test
    fun afterCallAdCardLoadsThroughWaterfallWithEventsAsStats() {
        storeConfig(
            "cdo_aftercall;aftercall_control_value" to "0",
            "cdo_ads;waterfall" to """{"zones":[{"name":"light_aftercall","profiles":[{"provider":"dfp_open_bidding","type":"NATIVE","adUnit":"/1/native","timeout":{"baseMilliseconds":5000}}]}]}""",
        )
        ConfigStore.INSTANCE.loadConfig(true) // the config-ready callback the SDK gets on a fetched config
        // the phone is online: the system reports the default network to AdsAPI's callback
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        val activity = openAftercall()
        fun headline() = views(activity.window.decorView).any { it is TextView && it.text == StandInAd.HEADLINE }
        for (i in 0 until 100) { if (headline()) break; Thread.sleep(100); idle() }
        StartApp.screenshot(activity).renameTo(java.io.File("target/screenshots/aftercall-ad.png"))
        assertTrue("no ad card", headline())

        val names = { DatabaseHolder.INSTANCE.eventsDbHolder.eventsDao().loadEvents(500).map { it.accountId } }
        for (i in 0 until 100) { if (names().contains("cdo_waterfall_success")) break; Thread.sleep(100); idle() }
        assertTrue(names().toString(), names().containsAll(listOf("cdo_waterfall_started", "cdo_ad_requested", "cdo_ad_success", "cdo_waterfall_success")))
    }
}
