package com.calldorado.sdk.ui

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.room.MultiInstanceInvalidationService
import androidx.test.core.app.ApplicationProvider
import com.calldorado.sdk.DeveloperFeatureHandler
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
import java.net.Socket
import java.nio.file.Files
import java.util.Locale

/** Geocoder answers one place (the platform geocoder needs a location service Robolectric lacks). */
@Implements(Geocoder::class)
class PlaceGeocoder {
    private fun place() = Address(Locale.UK).apply { latitude = 55.68; longitude = 12.57; locality = "Copenhagen"; countryName = "Denmark" }
    @Implementation fun getFromLocationName(name: String, max: Int): List<Address> = listOf(place())
    @Implementation fun getFromLocation(lat: Double, lon: Double, max: Int): List<Address> = listOf(place())
    companion object { @JvmStatic @Implementation fun isPresent() = true }
}

/**
 * The after-call as the SDK opens it when a call ends (DeveloperFeatureHandler.showAftercall), with the cards of
 * config cdo_aftercall.card_list, weather and news from the stand-in servers.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PlaceGeocoder::class], qualifiers = "w411dp-h891dp")
class AftercallTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: Process

    @Before
    fun setUp() {
        // frames run as the clock advances: the endless weather animations don't spin the looper
        ShadowChoreographer.setPaused(true)
        val port = ServerSocket(0).use { it.localPort }
        val data = Files.createTempDirectory("standin").toFile()
        File("stubs/servers/data").listFiles()!!.forEach { it.copyTo(File(data, it.name)) }
        server = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path, "stubs/servers/StandInServers.java", "$port", data.path)
            .redirectErrorStream(true).redirectOutput(File(data, "server.out")).start()
        for (i in 0 until 300) { if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) break; Thread.sleep(100) }
        val metaData = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
        metaData.putString("com.calldorado.weatherUrl", "http://127.0.0.1:$port/data/2.5/")
        metaData.putString("com.calldorado.newsUrl", "http://127.0.0.1:$port/")
        // Room binds its invalidation service; Robolectric connects a bound service only when told its binder
        val room = Intent(app, MultiInstanceInvalidationService::class.java)
        val binder = Robolectric.buildService(MultiInstanceInvalidationService::class.java, room).create().get().onBind(room)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(room, ComponentName(app, MultiInstanceInvalidationService::class.java), binder)
    }

    @After
    fun tearDown() {
        server.destroy()
    }

    /** The config as the analytics SDK stores a fetched one ("group;key" in configPref), then loaded. */
    private fun storeConfig(vararg entries: Pair<String, String>) {
        val editor = app.getSharedPreferences("configPref", Context.MODE_PRIVATE).edit()
        entries.forEach { editor.putString(it.first, it.second) }
        editor.commit()
        ConfigStore.INSTANCE.loadConfig(false)
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(v: View) { if (v is ViewRootForTest) roots += v; if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) } }
        walk(activity.window.decorView)
        val out = mutableListOf<SemanticsNode>()
        fun add(n: SemanticsNode) { out += n; n.children.forEach { add(it) } }
        roots.forEach { add(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    private fun texts(activity: Activity) = nodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Clicks the nearest clickable node around the text. */
    private fun click(activity: Activity, text: String) {
        var node: SemanticsNode? = nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.contains(text) } }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.idle()
    }

    private fun waitFor(activity: Activity, text: String) {
        for (i in 0 until 100) { if (texts(activity).any { it.contains(text) }) return; Thread.sleep(100); StartApp.idle() }
    }

    private fun dump(tag: String, activity: Activity) {
        nodes(activity).forEach { n ->
            val t = n.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text }
            val d = n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().joinToString()
            val c = n.config.getOrNull(SemanticsActions.OnClick) != null
            if (t.isNotEmpty() || d.isNotEmpty() || c) println("$tag ${n.id} p=${n.parent?.id} '$t' desc='$d' click=$c")
        }
    }

    @Test
    fun afterCallShowsConfiguredCards() {
        storeConfig(
            "cdo_aftercall;aftercall_control_value" to "0",
            "cdo_aftercall;card_list" to "native_field,quick_reply,weather_mini,weather_current,weather_hourlyforecast,weather_dailyforecast,news_sports,reminder,greetings,summary,settings",
            "cdo_news;available_topics" to "sports,technology",
        )
        // the foreground service's call-ended step
        DeveloperFeatureHandler.showAftercall(app, "light_aftercall")
        val activity = StartApp.launch(shadowOf(app).nextStartedActivity)
        dump("LIGHT", activity)
        StartApp.screenshot(activity).renameTo(File("target/screenshots/aftercall-light.png"))
        nodes(activity).first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        StartApp.idle()
        waitFor(activity, "Local club wins")
        waitFor(activity, "Copenhagen")
        dump("CARDS", activity)
        StartApp.screenshot(activity).renameTo(File("target/screenshots/aftercall-cards.png"))
        click(activity, "Hourly forecast")
        waitFor(activity, "Copenhagen")
        dump("WEATHER", activity)
        StartApp.screenshot(activity).renameTo(File("target/screenshots/aftercall-weather.png"))
        (activity as CallerIDActivity).onBackPressedDispatcher.onBackPressed(); StartApp.idle()
        click(activity, "Local club wins")
        dump("NEWS", activity)
        StartApp.screenshot(activity).renameTo(File("target/screenshots/aftercall-news.png"))
        click(activity, "Local club wins")
        dump("DETAIL", activity)
        StartApp.screenshot(activity).renameTo(File("target/screenshots/aftercall-news-detail.png"))
    }
}
