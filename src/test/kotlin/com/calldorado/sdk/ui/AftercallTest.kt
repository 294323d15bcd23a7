package com.calldorado.sdk.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.calldorado.sdk.DeveloperFeatureHandler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import recorder.StartApp
import telmefen.core.ConfigStore
import java.io.File
import java.net.ServerSocket
import java.util.Locale
import recorder.startStandInServer

/** Geocoder answers one place (the platform geocoder needs a location service Robolectric lacks). */
@Implements(Geocoder::class)
class PlaceGeocoder {
    private fun place() = Address(Locale.UK).apply { latitude = 55.68; longitude = 12.57; locality = "Copenhagen"; countryName = "Denmark" }
    @Implementation fun getFromLocationName(name: String, max: Int): List<Address> = listOf(place())
    @Implementation fun getFromLocation(lat: Double, lon: Double, max: Int): List<Address> = listOf(place())
    companion object { @JvmStatic @Implementation fun isPresent() = true }
}

/** The Compose semantics nodes of an activity's windows, and their texts. */
fun nodes(activity: Activity): List<SemanticsNode> {
    val roots = mutableListOf<ViewRootForTest>()
    fun walk(v: View) { if (v is ViewRootForTest) roots += v; if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) } }
    walk(activity.window.decorView)
    val out = mutableListOf<SemanticsNode>()
    fun add(n: SemanticsNode) { out += n; n.children.forEach { add(it) } }
    roots.forEach { add(it.semanticsOwner.unmergedRootSemanticsNode) }
    return out
}

fun texts(activity: Activity) = nodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/**
 * The after-call screen under test: the start, the stand-in servers, the config, and reading and clicking the Compose
 * texts. The after-call as the SDK opens it when a call ends (DeveloperFeatureHandler.showAftercall), with the cards of
 * config cdo_aftercall.card_list, weather and news from the stand-in servers.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PlaceGeocoder::class], qualifiers = "w411dp-h891dp")
abstract class AftercallScreen {

    protected val app: Application = ApplicationProvider.getApplicationContext()
    protected lateinit var server: Process

    @Before
    fun setUp() {
        restartSdk(app)
        // frames run as the clock advances: the endless weather animations don't spin the looper
        ShadowChoreographer.setPaused(true)
        val port = ServerSocket(0).use { it.localPort }
        server = startStandInServer(port).first
        val metaData = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
        metaData.putString("com.calldorado.weatherUrl", "http://127.0.0.1:$port/data/2.5/")
        metaData.putString("com.calldorado.newsUrl", "http://127.0.0.1:$port/")
    }

    @After
    fun tearDown() {
        server.destroy()
    }

    /** The config as the analytics SDK stores a fetched one ("group;key" in configPref), then loaded. */
    protected fun storeConfig(vararg entries: Pair<String, String>) {
        ConfigStore.INSTANCE.context = app
        val editor = app.getSharedPreferences("configPref", Context.MODE_PRIVATE).edit()
        entries.forEach { editor.putString(it.first, it.second) }
        editor.commit()
        ConfigStore.INSTANCE.loadConfig(false)
    }

    /**
     * Compose's global snapshot manager started in the sandbox's first test and its apply loop stopped with that
     * test's main looper: state written outside a composition is applied here before the frames run.
     */
    protected fun idle() { Snapshot.sendApplyNotifications(); StartApp.idle(); Snapshot.sendApplyNotifications(); StartApp.idle() }

    /** Clicks the nearest clickable node around the text. */
    protected fun click(activity: Activity, text: String) {
        var node: SemanticsNode? = nodes(activity).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.contains(text) } }
            ?: throw AssertionError("no '$text' in ${texts(activity)}")
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    protected fun waitFor(activity: Activity, text: String, exact: Boolean = false) = waitUntil(activity) { t -> if (exact) t == text else t.contains(text) }

    protected fun waitUntil(activity: Activity, shown: (String) -> Boolean) {
        for (i in 0 until 150) { if (texts(activity).any(shown)) return; Thread.sleep(100); idle() }
    }

    protected fun waitForAlarm(alarms: org.robolectric.shadows.ShadowAlarmManager) {
        for (i in 0 until 100) { if (alarms.peekNextScheduledAlarm() != null) return; Thread.sleep(100); idle() }
    }

    protected fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    protected val headlines = listOf("Local club wins the regional cup", "City marathon draws a record field", "Youth team qualifies for the national finals")

    /** Opens the after-call the way the SDK does when a call ends (CalldoradoForegroundService.onCallEnded). */
    protected fun openAftercall(): Activity {
        DeveloperFeatureHandler.showAftercall(app, "light_aftercall")
        return StartApp.launch(shadowOf(app).nextStartedActivity)
    }
}

/**
 * J12: the after-call a finished call opens (the light view, then the cards of cdo_aftercall.card_list) with the
 * stand-in servers' weather and news, the expanded weather screen, the news list and an article.
 */
class AftercallTest : AftercallScreen() {

    @Test
    fun afterCallShowsConfiguredCardsWithServerData() {
        storeConfig(
            "cdo_aftercall;aftercall_control_value" to "0",
            "cdo_aftercall;card_list" to "native_field,quick_reply,weather_mini,weather_current,weather_hourlyforecast,weather_dailyforecast,news_sports,reminder,greetings,settings",
            "cdo_news;available_topics" to "sports,technology",
            "cdo_weather;enable_expand_weather" to "true",
            "cdo_news;enable_expand_news" to "true",
        )
        // location allowed but switched off: the location comes from the country (geocoder)
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setLocationEnabled(false)
        val activity = openAftercall()
        // light view: the caller card and the ad, no cards yet; a tap opens the cards
        assertFalse(texts(activity).contains("Quick reply"))
        StartApp.screenshot(activity).renameTo(File("target/screenshots/aftercall-light.png"))
        nodes(activity).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        // the stand-in's sky changes with the hour
        val skies = listOf("Clear sky", "Few clouds", "Scattered clouds", "Broken clouds", "Light rain")
        waitUntil(activity) { t -> t in skies }
        waitFor(activity, "Sunrise")
        waitUntil(activity) { t -> headlines.any { t.startsWith(it) } }
        val shown = texts(activity)
        val sky = shown.first { it in skies }
        StartApp.screenshot(activity).renameTo(File("target/screenshots/aftercall-cards.png"))
        // the host's native view
        assertTrue(views(activity.window.decorView).any { it is android.widget.TextView && it.text == "Record a memo" })
        // the cards in the configured order, with the stand-in servers' weather and news
        val order = listOf("Quick reply", sky, "Hourly forecast", "Daily forecast", "Remind me", "Sunrise", "Settings")
        val at = order.map { t -> shown.indexOfFirst { it.startsWith(t) } }
        assertTrue("$order at $at in $shown", at.all { it >= 0 } && at == at.sorted())
        assertTrue(shown.any { it.matches(Regex("-?\\d+°C")) })
        // the wind comes from the direction the server gave, as one of 16 compass points
        val windDeg = JSONObject(app.getSharedPreferences("cdo_preferences", 0).getString("cached_weather", null)!!).getJSONObject("current").getInt("wind_deg")
        val direction = "N NNE NE ENE E ESE SE SSE S SSW SW WSW W WNW NW NNW".split(" ")[((windDeg + 11.25) / 22.5).toInt() % 16]
        assertTrue("$direction in $shown", shown.any { it.matches(Regex("[\\d.,]+m/s $direction")) })
        val headline = shown.first { t -> headlines.any { t.startsWith(it) } }

        // the weather card opens the expanded weather screen
        click(activity, sky)
        waitFor(activity, "Weather", exact = true)
        assertTrue("${texts(activity)}", texts(activity).contains("Weather"))
        StartApp.screenshot(activity).renameTo(File("target/screenshots/aftercall-weather.png"))
        (activity as CallerIDActivity).onBackPressedDispatcher.onBackPressed(); idle()

        // the news card opens the topic's list, a headline its article
        click(activity, headline)
        headlines.forEach { waitFor(activity, it) }
        assertTrue(headlines.all { h -> texts(activity).any { it.startsWith(h) } })
        StartApp.screenshot(activity).renameTo(File("target/screenshots/aftercall-news.png"))
        click(activity, headlines[0])
        waitFor(activity, "sample item from the local stand-in news feed")
        assertTrue(texts(activity).any { it.contains("sample item from the local stand-in news feed") })
        StartApp.screenshot(activity).renameTo(File("target/screenshots/aftercall-news-detail.png"))
    }
}
