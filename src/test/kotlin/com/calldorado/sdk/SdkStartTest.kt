package com.calldorado.sdk

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.DefaultWorkerFactory
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.calldorado.ads.adsapi.AdsAPI
import com.calldorado.base.repository.AdProfilesRepository
import com.calldorado.doralytics.sdk.DoraSDK
import com.calldorado.sdk.contentprovider.CdoContentProvider
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.thirdparties.DAUReportWorker
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.ui.AfterCallConfig
import com.calldorado.sdk.ui.ui.aftercall.cards.quick_reply.QuickReplyProvider
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.WeatherRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import telmefen.core.ConfigStore
import telmefen.core.SdkState
import java.io.File
import java.net.ServerSocket
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import recorder.StartApp
import recorder.startStandInServer

/**
 * J10 (the SDK's start from the app's start, against the stand-in server on the manifest's port) and J15 (provider, debug receivers, the daily
 * third-party report; the Firebase events to the app: recorder.shared.CustomFirebaseEventReceiverTest).
 */
@RunWith(RobolectricTestRunner::class)
class SdkStartTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val pid = Process.myPid()

    @Before
    fun setUp() {
        // the manifest's androidx.startup provider starts WorkManager on a device; Robolectric starts no providers
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        WorkManager.initialize(app, Configuration.Builder().build())
        Robolectric.setupContentProvider(CdoContentProvider::class.java, app.packageName + ".cdocontentprovider")
        // Android binds room's invalidation service for the SDK's databases; Robolectric binds what it is given
        StartApp.bindAppServices(app)
    }

    @After
    fun tearDown() = ShadowProcess.setPid(pid)

    /** The SDK's state outlives a test in the same sandbox, as it would a process: start it again from the app's start. */
    private fun restartApp() {
        for (name in listOf("initialized", "listenerRegistered", "started")) {
            DeveloperFeatureHandler::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(null, false)
        }
        if (GlobalContext.getOrNull() != null) stopKoin()
        app.onCreate()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(100) { if (check()) return; idle(); Thread.sleep(50) }
        throw AssertionError("timed out: $what")
    }

    @Test
    fun appStartStartsTheSdkOnceAndTheReadyConfigHandsTheWaterfallToAds() {
        restartApp()
        val koin = GlobalContext.get()
        // the five modules DeveloperFeatureHandler loads
        for (type in listOf(PreferenceStore::class, SearchRepository::class, QuickReplyProvider::class,
                AfterCallConfig::class, WeatherRepository::class)) {
            assertNotNull(koin.get<Any>(type, null, null))
        }

        // the config server answers: ClientSetup stores the config and tells ConfigStore, which calls the SDK's listener
        val waterfall = """{"zones":[{"name":"aftercall_start_test","profiles":[{"provider":"dfp","adunit":"/1/a"}]}]}"""
        app.getSharedPreferences("configPref", 0).edit().putString("cdo_ads;waterfall", waterfall).commit()
        ConfigStore.INSTANCE.setConfigAvailable(true)
        val repository = AdsAPI::class.java.getDeclaredField("repository").apply { isAccessible = true }.get(AdsAPI) as AdProfilesRepository
        waitFor("waterfall zone in AdsAPI") { repository.getAdProfiles("aftercall_start_test")?.size == 1 }
    }

    @Test
    fun appStartRegistersWithTheServerReadsItsConfigAndSendStatReachesItInABatch() {
        // the stand-in server on the port the manifest's com.calldorado.doralytics.configUrl names
        val port = 8090
        runCatching { ServerSocket(port).close() }.onFailure { throw AssertionError("port $port is taken: the stand-in server needs it", it) }
        val (server, data) = startStandInServer(port)
        try {
            // SdkState is a process singleton: a fresh start for DoraSDK.init too
            SdkState.INSTANCE.initialized = false
            SdkState.INSTANCE.clientCreationRetried = false
            restartApp()

            waitFor("client registered, config fetched") {
                val key = DoraSDK.getClientKey()
                !key.isNullOrEmpty() && File(data, "clients.log").let { it.exists() && it.readText().contains("\"$key\"") } &&
                    DoraSDK.getConfigValue("cdo_custom", "clid", "") == "local" && !SdkState.INSTANCE.flushing
            }
            // the client is patched with the advertising id, or "not_available" where Play services has none
            waitFor("advertising id patched") { Regex("\"advertiser_id\":\"[^\"]+\"").containsMatchIn(File(data, "clients.log").readText()) }
            // the served batch size is 10: the SDK's own start stats and the app's stats are flushed together once ten are queued
            repeat(10) { DeveloperFeatureHandler.sendStat("start_test_stat", "TEST", hashMapOf("step" to it)) }
            val stats = URL("http://127.0.0.1:$port/v1/stats?client_key=${DoraSDK.getClientKey()}")
            waitFor("a batch at the server") { JSONObject(stats.readText()).getJSONArray("events").length() >= 10 }
            val events = JSONObject(stats.readText()).getJSONArray("events")
            val names = (0 until events.length()).map { events.getJSONObject(it).getString("name") }
            assertTrue(names.toString(), "first_sdk_start_call" in names && "start_test_stat" in names && "DORA_ERROR" !in names)
        } finally {
            server.destroy()
            server.waitFor()
            data.deleteRecursively()
        }
    }

    @Test
    fun initializeRunsOnlyOnTheMainProcessAsTheProviderAnswers() {
        val uri = Uri.parse("content://" + app.packageName + ".cdocontentprovider")
        assertTrue(app.contentResolver.call(uri, "", pid.toString(), null)!!.getBoolean("isMainProcess"))
        assertFalse(app.contentResolver.call(uri, "", (pid + 1).toString(), null)!!.getBoolean("isMainProcess"))

        // a second process (e.g. a receiver's) does not start the SDK ...
        ShadowProcess.setPid(pid + 1)
        for (name in listOf("initialized", "listenerRegistered", "started")) {
            DeveloperFeatureHandler::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(null, false)
        }
        if (GlobalContext.getOrNull() != null) stopKoin()
        assertFalse(DeveloperFeatureHandler.initialize(app))
        assertNull(GlobalContext.getOrNull())
        // ... nor does it keep the main process from starting it
        ShadowProcess.setPid(pid)
        assertTrue(DeveloperFeatureHandler.initialize(app))
        assertNotNull(GlobalContext.getOrNull())
    }

    @Test
    fun aSecondInitializeFromPhoneStateLeavesTheRunningSdk() {
        restartApp()
        val koin = GlobalContext.get()
        app.sendBroadcast(Intent("android.intent.action.PHONE_STATE").setPackage(app.packageName))
        idle()
        assertFalse(DeveloperFeatureHandler.initialize(app))
        assertSame(koin, GlobalContext.get())
    }

    @Test
    fun plumbingDebugReceiversAndTheDailyReport() {
        restartApp()
        val prefs = app.getSharedPreferences("cdo_preferences", 0)

        // cfgQWCB: SDK debug logging on (and the opt-in's test mode, same action); ccpaQWCB: debug CCPA user
        app.sendBroadcast(Intent("cfgQWCB").setPackage(app.packageName))
        waitFor("debug logging on") { prefs.getBoolean("isCfgQwcbOn", false) && ShadowToast.showedToast("isCfgQWCB=true") }
        assertTrue(ShadowToast.showedToast("Test mode enabled"))
        app.sendBroadcast(Intent("ccpaQWCB").setPackage(app.packageName))
        waitFor("debug CCPA on") { prefs.getBoolean("isDebugCCPAUser", false) && ShadowToast.showedToast("ccpaQWCB=true") }

        // the third parties' start (opt-in accepted) schedules the daily report, and the report runs
        DeveloperFeatureHandler.setOptinAccepted(app, true)
        waitFor("DAU report scheduled") {
            // a request is tagged with its worker's class name
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("DAU_REPORT_TAG").get(10, TimeUnit.SECONDS)
                .singleOrNull()?.tags?.contains(DAUReportWorker::class.java.name) == true
        }
        val worker = DAUReportWorker(app, WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, Executor { it.run() },
            Dispatchers.Unconfined, WorkManagerTaskExecutor(Executor { it.run() }), DefaultWorkerFactory,
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }))
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
    }

    @Test
    fun debugTogglesFlipBackOnTheNextBroadcast() {
        val prefs = app.getSharedPreferences("cdo_preferences", 0)
        prefs.edit().putBoolean("isCfgQwcbOn", true).putBoolean("isDebugCCPAUser", true).commit()
        app.sendBroadcast(Intent("cfgQWCB").setPackage(app.packageName))
        app.sendBroadcast(Intent("ccpaQWCB").setPackage(app.packageName))
        waitFor("both off") {
            !prefs.getBoolean("isCfgQwcbOn", true) && !prefs.getBoolean("isDebugCCPAUser", true) &&
                ShadowToast.showedToast("isCfgQWCB=false") && ShadowToast.showedToast("ccpaQWCB=false")
        }
    }
}
