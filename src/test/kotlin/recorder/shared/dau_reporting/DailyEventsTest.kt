package recorder.shared.dau_reporting

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.content.Intent
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import app.database.DatabaseHolder
import callidentifier.record.voice.R
import com.calldorado.optin.OptinConfig
import com.calldorado.optin.OptinLauncher
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import recorder.StartApp

/**
 * J7: MY_PACKAGE_REPLACED reaches the manifest's UpgradeReceiver, which registers the daily alarm;
 * the alarm's broadcast reaches DAUAlarmReceiver, which sends each enabled partner's daily events
 * (into the analytics SDK's event store) and records the run.
 */
@RunWith(RobolectricTestRunner::class)
class DailyEventsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val alarms: ShadowAlarmManager get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun setUp() {
        // the opt-in's store is a process-wide singleton that outlives a test
        OptinConfig::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun dailyAlarms() = alarms.scheduledAlarms.filter {
        shadowOf(it.operation).savedIntent.component?.className == DAUAlarmReceiver::class.java.name
    }

    /** The analytics events stored since [since], waiting (bounded) for the asynchronous sends to land. */
    private fun events(since: Long, expected: Collection<String>): List<String> {
        var names = emptyList<String>()
        repeat(100) {
            names = DatabaseHolder.INSTANCE.eventsDbHolder.eventsDao().loadEvents(1000).filter { it.eventName >= since }.map { it.accountId }
            if (names.containsAll(expected)) return names
            Thread.sleep(30)
        }
        return names
    }

    @Test
    fun theUpgradeRegistersTheDailyAlarmWhoseReceiverSendsThePartnersEvents() {
        // the app's remote-config defaults and the user's consent, as the app's start and opt-in leave them
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        repeat(200) { if (!defaults.isComplete) { Thread.sleep(10); StartApp.idle() } }
        OptinConfig.getInstance(app).setEulaAccepted(true)
        OptinConfig.getInstance(app).setPpAccepted(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)

        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        StartApp.idle()
        val alarm = dailyAlarms().single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)
        // the location consent carried over to the opt-in
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("accepted_key", false))
        assertTrue(OptinLauncher.OptinStatus.isPermissionGranted(app))

        val fired = System.currentTimeMillis()
        alarms.fireAlarm(alarm)
        StartApp.idle()
        val expected = listOf(
            "daily_init_data_partner_cu", "dau_cu_location", "dau_cu_consent",
            "daily_init_data_partner_os", "dau_os_location", "dau_os_consent",
            "daily_init_app_data", "daily_init_data_partner_cellrebel",
            "daily_init_data_partner_outlogic", "dau_outlogic_location", "dau_outlogic_consent"
        )
        assertEquals(expected.sorted(), events(fired, expected).sorted())
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("dau_timestamp_of_last_run", 0) >= fired)
    }

    @Test
    fun theAlarmFirstRunsInTwoMinutesUnlessItRanTodayThenTomorrowAndIsNeverDoubled() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val now = System.currentTimeMillis()
        // ran yesterday: the first run comes two minutes from now
        prefs.edit().putLong("dau_timestamp_of_last_run", now - AlarmManager.INTERVAL_DAY).commit()
        DAUAlarmScheduler.registerAlarm(app)
        assertTrue(Math.abs(now + 2 * 60_000 - dailyAlarms().single().triggerAtMs) < 1000)
        // a second registration keeps the one alarm
        DAUAlarmScheduler.registerAlarm(app)
        assertEquals(1, dailyAlarms().size)

        // ran today: a new registration waits a day
        val registered = dailyAlarms().single().operation!!
        app.getSystemService(AlarmManager::class.java).cancel(registered)
        registered.cancel()
        prefs.edit().putLong("dau_timestamp_of_last_run", now).commit()
        DAUAlarmScheduler.registerAlarm(app)
        assertTrue(Math.abs(now + AlarmManager.INTERVAL_DAY - dailyAlarms().single().triggerAtMs) < 1000)
    }
}
