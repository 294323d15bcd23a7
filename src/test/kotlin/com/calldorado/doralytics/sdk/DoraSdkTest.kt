package com.calldorado.doralytics.sdk

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.database.DatabaseHolder
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import telmefen.core.EventFlushTask
import telmefen.core.SdkState
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import recorder.startStandInServer

/** J19: DoraSDK against the stand-in config/stats server (stubs/servers), started here as a subprocess. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the SDK piece alone, without the app's start
class DoraSdkTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val configReady = AtomicInteger()
    @Volatile private var versionAtReady: String? = null

    @Before
    fun setUp() {
        // the setting the config client reads: manifest meta-data, pointed at this test's server
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .applicationInfo!!.metaData.putString("com.calldorado.doralytics.configUrl", "http://127.0.0.1:$port/")
        File(data, "config.json").writeText(config)
        // SdkState is a process singleton: each test starts it as a fresh app start would
        SdkState.INSTANCE.initialized = false
        SdkState.INSTANCE.clientCreationRetried = false
        SdkState.INSTANCE.eventWhitelist = ArrayList()
    }

    private fun init() = DoraSDK.init(context, "local-api-token", "local-app-key", hashMapOf()) {
        versionAtReady = SdkState.INSTANCE.localConfigVersion
        configReady.incrementAndGet()
    }

    @Test
    fun initRegistersFetchesConfigAndFlushesEventBatch() {
        // the stats server of an earlier run's config is gone, and the config server fails the first fetch
        val gone = ServerSocket(0).use { it.localPort }
        context.getSharedPreferences("configPref", Context.MODE_PRIVATE).edit()
            .putString("core;stats_base_url", "http://127.0.0.1:$gone").commit()
        File(data, "config.json").writeText("{")
        val fetches = served("GET /v1/config")
        init()
        await { served("GET /v1/config") > fetches && !SdkState.INSTANCE.fetchingConfig }
        // an event sent meanwhile is flushed at once (batch size 1 without config); its upload fails, it stays queued
        DoraSDK.sendEvent("sdk_start", "OPTIN")
        val queued = java.util.concurrent.CountDownLatch(1)
        SdkState.INSTANCE.flushTimer.schedule(object : java.util.TimerTask() { override fun run() = queued.countDown() }, 0)
        queued.await()
        await { !SdkState.INSTANCE.flushing }

        File(data, "config.json").writeText(config)
        DoraSDK.updateConfigs()
        awaitConfig(1)
        val key = DoraSDK.getClientKey()
        // registered, then patched with the advertising id (Play services are absent here)
        await { File(data, "clients.log").readLines().any { it.contains("\"$key\"") && it.contains("\"advertiser_id\":\"not_available\"") } }
        assertEquals("1", versionAtReady)
        assertEquals("local", DoraSDK.getConfigValue("cdo_custom", "clid", ""))

        // the served batch size is 10: the tenth stored event flushes the queue, in one batch to the served stats server
        repeat(9) { DoraSDK.sendEvent("optin_shown", "OPTIN", hashMapOf("step" to "$it")) }
        await { stats("client_key=$key").length() == 10 }
        val received = stats("client_key=$key")
        assertEquals("sdk_start", received.getJSONObject(0).getString("name"))
        val steps = (1 until 10).map { received.getJSONObject(it).getJSONObject("custom_params").getString("step") }
        assertEquals((0 until 9).map { "$it" }, steps)
        assertEquals("1", received.getJSONObject(9).getString("client_config_version"))
    }

    @Test
    fun takenClientKeyIsReplacedAndRegistrationRetried() {
        post("/v1/clients", """{"client_key":"taken-key","app_key":"local-app-key"}""")
        context.getSharedPreferences("doraSdk", Context.MODE_PRIVATE).edit().putString("client_key", "taken-key").commit()
        init()
        awaitConfig(1)
        val key = DoraSDK.getClientKey()
        assertNotEquals("taken-key", key)
        assertTrue(File(data, "clients.log").readText().contains("\"$key\""))
    }

    @Test
    fun configVersions() {
        init()
        awaitConfig(1)
        // same version: the server answers 204 and the stored config stays
        File(data, "config.json").writeText(config.replace("\"clid\": \"local\"", "\"clid\": \"changed\""))
        DoraSDK.updateConfigs()
        await { !SdkState.INSTANCE.fetchingConfig }
        assertEquals("local", DoraSDK.getConfigValue("cdo_custom", "clid", ""))
        assertEquals(1, configReady.get())
        // a new version replaces it and is announced
        File(data, "config.json").writeText(config.replace("\"clid\": \"local\"", "\"clid\": \"changed\"")
            .replace("{\"value\": \"1\"}", "{\"value\": \"2\"}"))
        DoraSDK.updateConfigs()
        awaitConfig(2)
        assertEquals("changed", DoraSDK.getConfigValue("cdo_custom", "clid", ""))
        assertEquals("2", SdkState.INSTANCE.localConfigVersion)
    }

    @Test
    fun eventRules() {
        // whitelist, daily cap 3, at most 2 events a post, no flush by count
        val rules = config.replace("\"batch_size\": \"10\"", "\"batch_size\": \"100\"")
            .replace("\"events_whitelist\": \"\"", "\"events_whitelist\": \"call_shown\"")
            .replace("\"max_events_per_day\": \"10000\"", "\"max_events_per_day\": \"3\"")
            .replace("\"max_events_per_send_events\": \"50\"", "\"max_events_per_send_events\": \"2\"")
        File(data, "config.json").writeText(rules)
        init()
        awaitConfig(1)
        val dao = DatabaseHolder.INSTANCE.eventsDbHolder.eventsDao()
        dao.deleteEvents(dao.loadEvents(1000))
        val key = DoraSDK.getClientKey()
        val postsBefore = served("POST /v1/stats ")

        DoraSDK.sendEvent("not_listed", "OPTIN")
        DoraSDK.sendEvent("catched_error", "CDO_STAT_V7_ERROR")
        repeat(4) { DoraSDK.sendEvent("call_shown", "CALL") }
        await { dao.countEvents() == 5 }

        // the flush timer's task
        EventFlushTask().run()
        await { !SdkState.INSTANCE.flushing }
        assertEquals(3, stats("client_key=$key").length())
        assertEquals(2, served("POST /v1/stats ") - postsBefore)
        assertEquals(2, dao.countEvents())
        EventFlushTask().run()
        await { !SdkState.INSTANCE.flushing }
        assertEquals(3, stats("client_key=$key").length())
        assertEquals("catched_error", stats("client_key=$key").getJSONObject(0).getString("name"))

        // a shelf life of 1 ms: the next flush drops the queued events
        File(data, "config.json").writeText(rules.replace("{\"value\": \"1\"}", "{\"value\": \"2\"}")
            .replace("\"event_shelf_life\": \"7889400000\"", "\"event_shelf_life\": \"1\""))
        DoraSDK.updateConfigs()
        awaitConfig(2)
        EventFlushTask().run()
        assertEquals(0, dao.countEvents())
    }

    @Test
    fun emptiedWhitelistLetsEventsThroughAgain() {
        val listed = config.replace("\"events_whitelist\": \"\"", "\"events_whitelist\": \"call_shown\"")
        File(data, "config.json").writeText(listed)
        init()
        awaitConfig(1)
        assertFalse(SdkState.INSTANCE.isEventAllowed("not_listed"))

        // a new config version without a whitelist: every event is allowed again
        File(data, "config.json").writeText(config.replace("{\"value\": \"1\"}", "{\"value\": \"2\"}"))
        DoraSDK.updateConfigs()
        awaitConfig(2)
        assertTrue(SdkState.INSTANCE.isEventAllowed("not_listed"))
    }

    /** The config callback fires before the SDK applies the config's limits; the fetch ends after both. */
    private fun awaitConfig(count: Int) = await { configReady.get() == count && !SdkState.INSTANCE.fetchingConfig }

    private fun await(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun stats(query: String): JSONArray =
        JSONObject(URL("http://127.0.0.1:$port/v1/stats?$query").readText()).getJSONArray("events")

    private fun served(request: String) = log.readLines().count { it.startsWith(request) }

    private fun post(path: String, body: String) {
        val c = URL("http://127.0.0.1:$port$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "local-api-token")
        c.outputStream.use { it.write(body.toByteArray()) }
        c.responseCode
        c.disconnect()
    }

    companion object {
        private var port = 0
        private lateinit var data: File
        private lateinit var log: File
        private lateinit var config: String
        private var server: Process? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            port = ServerSocket(0).use { it.localPort }
            val (process, copy) = startStandInServer(port)
            server = process
            data = copy
            config = File(data, "config.json").readText()
            log = File(data, "server.out")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.destroy()
            server?.waitFor()
            data.deleteRecursively()
        }
    }
}
