package com.calldorado.inappupdate

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.WorkManager
import androidx.work.DefaultWorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.calldorado.inappupdate.notification.NotificationHelper
import com.calldorado.inappupdate.notification.NotificationWorkScheduler
import com.calldorado.inappupdate.notification.NotificationWorker
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import recorder.MainActivity
import recorder.StartApp
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * The in-app update job from the app's start: MainActivity (an InAppUpdateActivity) checks on every resume,
 * the remote config "inapp_update" picks the flow, Play's own FakeAppUpdateManager (put into the manager by
 * the test) stands for the Play Store.
 */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var fake: FakeAppUpdateManager
    private val timeZone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // the installed app is version 5
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).longVersionCode = 5
        // process-wide singletons outlive a test in the same sandbox (the app's start of an earlier test made them):
        // cleared here, init() runs the app's start of them again for this test's Application and version
        for (type in listOf(InAppUpdateManager::class.java, NotificationHelper::class.java, NotificationWorkScheduler::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // the app is WorkManager's Configuration.Provider: the next getInstance starts it for this Application
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(context)
    }

    @After
    fun tearDown() = TimeZone.setDefault(timeZone)

    private fun config(immediate: LongRange? = null, flexible: LongRange? = null, hours: Int = 24) =
        """{"enableImmediate":${immediate != null},"immediateMinVersion":${immediate?.first ?: 0},"immediateMaxVersion":${immediate?.last ?: 0},
           "enableFlexible":${flexible != null},"flexibleMinVersion":${flexible?.first ?: 0},"flexibleMaxVersion":${flexible?.last ?: 0},
           "flexibleDurationHours":$hours}"""

    /** The server's value, fetched and activated (MainActivity's start puts its XML defaults in place of any others). */
    private fun setConfig(json: String) {
        val activated = ReflectionHelpers.getField<ConfigCacheClient>(FirebaseRemoteConfig.getInstance(), "activatedConfigsCache")
        await(activated.put(ConfigContainer.newBuilder().replaceConfigsWith(mapOf("inapp_update" to json)).build()))
    }

    /** The app's start (RecorderApplication) runs init; then the Play Store is the fake. */
    private fun init(json: String): InAppUpdateManager {
        setConfig(json)
        InAppUpdateManager.init(context)
        fake = FakeAppUpdateManager(context)
        val manager = InAppUpdateManager.requireInstance()
        InAppUpdateManager::class.java.getDeclaredField("appUpdateManager").apply { isAccessible = true }.set(manager, fake)
        return manager
    }

    private fun <T> await(task: Task<T>): T {
        repeat(500) {
            if (task.isComplete) return task.result
            idle()
            Thread.sleep(10)
        }
        throw AssertionError("task not done")
    }

    // frames run as the clock advances (StartApp), in steps: a snackbar slides out before the next one slides in
    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    private fun shownViews(view: View): List<View> = if (!view.isShown) emptyList()
    else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shownViews(g.getChildAt(it)) } } ?: emptyList())

    /** The app's start from the launcher; MainActivity's resume checks for the update. */
    private fun main() = StartApp.startApp(null, null).first() as MainActivity

    private fun messages(main: MainActivity) = shownViews(main.window.decorView).filter { it.id == R.id.message }.map { (it as TextView).text.toString() }
    private fun buttons(main: MainActivity) = shownViews(main.window.decorView).filter { it.id == R.id.positive_button || it.id == R.id.negative_button }

    @Test
    fun flexibleUpdateRunsFromAvailableToInstalledThroughTheSnackbars() {
        init(config(flexible = 1L..10L))
        fake.setUpdateAvailable(6, AppUpdateType.FLEXIBLE)
        val main = main()
        idle()
        assertTrue(fake.isConfirmationDialogVisible)

        fake.userAcceptsUpdate()
        fake.downloadStarts()
        fake.setTotalBytesToDownload(200)
        fake.setBytesDownloaded(84)
        idle()
        assertEquals(listOf(context.getString(R.string.inapp_update_downloading) + " 42%"), messages(main))
        assertEquals(listOf(context.getString(R.string.inapp_update_dismiss)), buttons(main).map { (it as TextView).text.toString() })

        fake.downloadCompletes()
        idle()
        assertEquals(listOf(context.getString(R.string.inapp_update_downloaded)), messages(main))
        buttons(main).single { (it as TextView).text == context.getString(R.string.inapp_update_install) }.performClick()
        idle()
        assertTrue(messages(main).isEmpty())
        assertTrue(fake.isInstallSplashScreenVisible)
        fake.installCompletes()
        assertFalse(fake.isInstallSplashScreenVisible)
    }

    @Test
    fun immediateUpdateWinsAndCancelledFlowsCloseOrThrottle() {
        init(config(immediate = 1L..5L, flexible = 5L..10L))
        fake.setUpdateAvailable(6)
        val main = main()
        idle()
        assertTrue(fake.isImmediateFlowVisible)
        assertFalse(fake.isConfirmationDialogVisible)
        assertEquals(AppUpdateType.IMMEDIATE, fake.typeForUpdateInProgress)

        // a flexible prompt the user turned down starts the throttle window
        shadowOf(main).callOnActivityResult(UpdateType.FLEXIBLE.requestCode, Activity.RESULT_CANCELED, null)
        assertTrue(System.currentTimeMillis() - UpdatePrefs(context).getLastDisplayed() < 60_000)
        // a turned-down immediate update closes the screen
        shadowOf(main).callOnActivityResult(UpdateType.IMMEDIATE.requestCode, Activity.RESULT_CANCELED, null)
        assertTrue(main.isFinishing)
    }

    @Test
    fun configWindowsAndFlexibleThrottleChooseTheFlow() {
        val manager = init(config(flexible = 1L..10L))
        fake.setUpdateAvailable(6)
        val seen = mutableListOf<InAppUpdateState>()
        manager.registerListener { seen += it }
        fun check(json: String, lastDisplayedHoursAgo: Long? = null): InAppUpdateState? {
            setConfig(json)
            UpdatePrefs(context).setLastDisplayed(lastDisplayedHoursAgo?.let { System.currentTimeMillis() - TimeUnit.HOURS.toMillis(it) } ?: 0L)
            seen.clear()
            manager.checkForUpdate()
            idle()
            return seen.singleOrNull()
        }
        // version 5: windows are inclusive, immediate wins over flexible
        assertEquals(InAppUpdateState.Available(UpdateType.FLEXIBLE), check(config(immediate = 1L..4L, flexible = 5L..10L)))
        assertEquals(InAppUpdateState.Available(UpdateType.IMMEDIATE), check(config(immediate = 1L..5L, flexible = 5L..10L)))
        assertEquals(InAppUpdateState.NotAvailable, check(config(immediate = 6L..7L, flexible = 8L..10L)))
        // overlapping windows are no config at all
        assertNull(check(config(immediate = 1L..7L, flexible = 5L..10L)))
        // a turned-down flexible prompt holds every check for flexibleDurationHours, then lets it through
        assertNull(check(config(flexible = 1L..10L, hours = 24), lastDisplayedHoursAgo = 23))
        assertEquals(InAppUpdateState.Available(UpdateType.FLEXIBLE), check(config(flexible = 1L..10L, hours = 24), lastDisplayedHoursAgo = 25))
        // a stored time in the future does not hold the check
        assertEquals(InAppUpdateState.Available(UpdateType.FLEXIBLE), check(config(flexible = 1L..10L, hours = 24), lastDisplayedHoursAgo = -5))
    }

    private fun worker() = NotificationWorker(
        context, WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, Executor { it.run() },
            Dispatchers.Unconfined, WorkManagerTaskExecutor(Executor { it.run() }), DefaultWorkerFactory,
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
    )

    @Test
    fun dailyWorkerPostsTheUpdateNotificationThatOpensTheNamedActivity() {
        init(config(flexible = 1L..10L))
        fake.setUpdateAvailable(6)
        val scheduled = WorkManager.getInstance(context).getWorkInfosForUniqueWork("notification_worker_tag_v2").get(10, TimeUnit.SECONDS)
        assertEquals(1, scheduled.size)

        // the worker rests on Sundays: run it in a zone where today is not Sunday, with Android's clock at today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        TimeZone.setDefault(listOf("UTC", "Etc/GMT+12", "Etc/GMT-14").map { TimeZone.getTimeZone(it) }
            .first { Calendar.getInstance(it).get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY })
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications = shadowOf(manager)
        runBlocking { worker().doWork() }
        idle()
        val notification = notifications.allNotifications.single()
        assertEquals("Update available", notification.extras.getString("android.title"))
        // the manifest's meta-data names MainActivity
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        // not on a day the flexible prompt was turned down
        manager.cancelAll()
        UpdatePrefs(context).setLastDisplayed(System.currentTimeMillis())
        runBlocking { worker().doWork() }
        idle()
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
