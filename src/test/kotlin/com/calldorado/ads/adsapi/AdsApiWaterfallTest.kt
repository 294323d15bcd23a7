package com.calldorado.ads.adsapi

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.calldorado.ads.adsapi.models.AdRequest
import com.calldorado.ads.adsapi.models.AdRequestState
import com.calldorado.ads.dfp.NativeBiddingLoader
import com.google.android.gms.ads.StandInAd
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.util.concurrent.CopyOnWriteArrayList

/** J18: AdsAPI.setConfig + loadAd run a zone's waterfall through the loaders, reporting each step as an ad event. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the SDK piece alone, without the app's start
class AdsApiWaterfallTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val events = CopyOnWriteArrayList<HashMap<String, Any?>>()
    private val listener = object : AdsAPI.AdRequestListener {}

    @Before
    fun setUp() {
        AdsAPI.setSimpleEventsListener { events.add(HashMap(it)) }
    }

    @After
    fun tearDown() {
        StandInAd.fail = false
    }

    private fun profile(provider: String, unit: String, extra: String = "") =
        """{"provider":"$provider","type":"NATIVE","adUnit":"$unit","timeout":{"baseMilliseconds":5000}$extra}"""

    /** setConfig with one zone; the device's network comes up (as registerDefaultNetworkCallback reports it). */
    private fun configure(zone: String, vararg profiles: String) {
        AdsAPI.setConfig(JSONObject("""{"zones":[{"name":"$zone","profiles":[${profiles.joinToString(",")}]}]}"""), context)
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork ?: ShadowNetwork.newInstance(1)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
    }

    /** loadAd as the after-call ad card calls it, once the config has been parsed (setConfig parses in the background). */
    private fun load(zone: String): AdRequest {
        repeat(300) {
            val request = AdsAPI.loadAd(context, zone, "", true, listener)!!
            if (request.loadState != AdRequestState.WATERFALL_NO_CONFIG) return request
            Thread.sleep(10)
        }
        throw AssertionError("config never ready")
    }

    private fun awaitFinished(request: AdRequest) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (request.waterfall.isFinished()) return
            Thread.sleep(10)
        }
        throw AssertionError("waterfall still " + request.waterfall.waterfallState)
    }

    private fun steps(zone: String) = events.filter { it["zone"] == zone && it["name"] != "cdo_ad_provider_initialized" }
        .map { "${it["name"]}:${it["provider"]}" }

    @Test
    fun zoneWaterfallLoadsThroughLoadersInOrderWithEvents() {
        configure("aftercall", profile("applovin", "max-unit"), profile("dfp_open_bidding", "/1/native"))

        val request = load("aftercall")
        assertEquals(AdRequestState.WATERFALL_STARTED, request.loadState)
        awaitFinished(request)

        // AppLovin's real SDK is not initialised here and fails; the waterfall moves on to the Google stand-in
        assertEquals(
            listOf(
                "cdo_waterfall_started:", "cdo_ad_requested:applovin", "cdo_ad_failed:applovin",
                "cdo_ad_requested:dfp_open_bidding", "cdo_ad_success:dfp_open_bidding",
                "cdo_waterfall_success:dfp_open_bidding"
            ), steps("aftercall")
        )
        assertTrue(events.all { it["type"] == "CDO_STAT_V7_AD" && it["waterfall_id"] == request.waterfallId })
        assertTrue(request.adLoader is NativeBiddingLoader)
        val card = request.adView!!.getContainerView()!!
        assertEquals(StandInAd.HEADLINE, card.findViewById<TextView>(com.calldorado.dfp.R.id.ad_headline)!!.text)

        // the loaded ad is served to the next caller of the zone
        assertSame(request, AdsAPI.loadAd(context, "aftercall", "", true, listener))
        assertEquals(AdRequestState.CACHED_AD_AVAILABLE, request.loadState)
    }

    @Test
    fun finishedWaterfallStopsClockAndTimers() {
        val timers = { Thread.getAllStackTraces().keys.filter { it.name == "adTimeMonitor" && it.isAlive }.toSet() }
        val before = timers()
        configure("timing", profile("dfp_open_bidding", "/1/native"))
        val request = load("timing")
        awaitFinished(request)
        assertTrue(request.waterfall.isSuccess())

        // the total time is fixed once the waterfall ended, and its timeout timer thread has ended
        val total = request.waterfall.totalTime
        Thread.sleep(50)
        assertEquals(total, request.waterfall.totalTime)
        repeat(100) { if (timers() != before) Thread.sleep(10) }
        assertEquals(before, timers())
    }

    @Test
    fun fallbackRules() {
        // a profile whose hour condition is not met, one with no loader for its provider, and a failing Google ad
        val otherHour = (java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"))
            .get(java.util.Calendar.HOUR_OF_DAY) + 1) % 24
        configure(
            "fallback",
            profile("dfp_open_bidding", "/1/hours", ""","conditions":"hours:$otherHour""""),
            profile("unknown", "/1/none"),
            profile("dfp_open_bidding", "/1/native")
        )
        StandInAd.fail = true

        val request = load("fallback")
        awaitFinished(request)

        assertEquals(
            listOf(
                "cdo_waterfall_started:", "cdo_ad_failed:", "cdo_ad_error:",
                "cdo_ad_requested:dfp_open_bidding", "cdo_ad_failed:dfp_open_bidding",
                "cdo_waterfall_failed:dfp_open_bidding"
            ), steps("fallback")
        )
        assertEquals(2, request.waterfall.index)

        // a failed request is not kept: the next loadAd starts a new waterfall, which now loads
        StandInAd.fail = false
        val next = load("fallback")
        assertNotEquals(request.waterfallId, next.waterfallId)
        awaitFinished(next)
        assertTrue(next.waterfall.isSuccess())
    }

    @Test
    fun expiredAdIsReplaced() {
        // an ad that expires 1 ms after its request (the default, one hour, is kept in the first test)
        configure("expiry", profile("dfp_open_bidding", "/1/native", ""","expiration":1"""))
        val request = load("expiry")
        awaitFinished(request)
        assertTrue(request.waterfall.isSuccess())

        val next = AdsAPI.loadAd(context, "expiry", "", true, listener)!!
        assertNotEquals(request.waterfallId, next.waterfallId)
        assertEquals(AdRequestState.WATERFALL_STARTED, next.loadState)
    }

    @Test
    fun networkLossPausesAndResumesWaterfall() {
        configure("network", profile("dfp_open_bidding", "/1/native"))
        // AdsAPI's own network callback (registered once per process)
        val monitor = AdsAPI::class.java.getDeclaredField("connectivityManager").apply { isAccessible = true }.get(AdsAPI)
        val callback = monitor.javaClass.getDeclaredField("networkCallback").apply { isAccessible = true }
            .get(monitor) as ConnectivityManager.NetworkCallback
        val request = load("network")
        for (i in 0 until 300) {
            if (request.waterfall.adState == com.calldorado.ads.adsapi.AdRequestState.REQUESTED) break
            Thread.sleep(10)
        }

        callback.onLost(ShadowNetwork.newInstance(1))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(request.waterfall.isPaused())
        assertEquals(AdRequestState.WATERFALL_NO_NETWORK, AdsAPI.loadAd(context, "network", "", true, listener)!!.loadState)

        callback.onAvailable(ShadowNetwork.newInstance(1))
        awaitFinished(request)
        assertTrue(request.waterfall.isSuccess())
        assertEquals(
            listOf("cdo_waterfall_paused", "cdo_waterfall_resumed", "cdo_waterfall_success"),
            events.filter { it["zone"] == "network" && (it["name"] as String).startsWith("cdo_waterfall_") }.map { it["name"] }.drop(1)
        )
    }
}
