package com.calldorado.optin

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.applovin.sdk.AppLovinPrivacySettings
import com.calldorado.optin.model.PrivacyRegulation
import com.calldorado.optin.pages.LocationPage
import com.calldorado.optin.receivers.OptinUpgradeReceiver
import com.calldorado.sdk.preferences.PreferenceStore
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers
import recorder.MainActivity
import recorder.StartApp
import recorder.thirdparties.ThirdPartyManager
import java.time.Duration

/**
 * The opt-in job: the app's start (MainActivity from the launcher) runs the flow through
 * OptinLauncher.showOptinWithListener and gets request 2800 back with its listener's callbacks; the page
 * rules are seen from a plain host that starts the opt-in the same way. With no page to show the start
 * releases the splash at once (MainActivityTest).
 */
@RunWith(RobolectricTestRunner::class)
class OptinTest {

    /** For the rule tests: startOptin starts the opt-in from it as MainActivity does, with a listener that records the callbacks. */
    class Host : Activity()

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val calls = mutableListOf<String>()
    private val listener = object : OptinListener() {
        override fun onCompleted() { calls += "completed" }
        override fun onScreenChanged(screenName: OptinScreen) { calls += "screen $screenName" }
        override fun onCancelled() { calls += "cancelled" }
        override fun onPermissionResult(permissionName: String, status: PermissionStatus) { calls += "$permissionName $status" }
    }

    @Before
    fun setUp() {
        // process-wide singletons outlive a test in the same sandbox
        OptinConfig::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        AutoStartHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        OptinLauncher.listener = null
        // the app's start of an earlier test made the Firebase app: made again for this test's Application
        // (no fetch succeeds here: the opt-in keeps its own defaults)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(context)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun config() = OptinConfig.getInstance(context)

    /** The host starts the opt-in the way MainActivity does; the started OptinActivity is built from its intent. */
    private fun startOptin(): Pair<Host, OptinActivity> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        OptinLauncher.showOptinWithListener(host, 0, listener)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(OptinLauncher.REQUEST_CODE_OPTIN_ACTIVITY, started.requestCode)
        val optin = Robolectric.buildActivity(OptinActivity::class.java, started.intent).setup().get()
        idle()
        return host to optin
    }

    /** The user allows (or denies) every permission dialog the page opens. */
    private fun allowDialogs(optin: OptinActivity, allow: Boolean = true) {
        var answered: Any? = null
        repeat(10) {
            val request = shadowOf(optin).lastRequestedPermission ?: return
            if (request === answered) return
            answered = request
            if (allow) shadowOf(context).grantPermissions(*request.requestedPermissions)
            // the system's answer ends the pending request before the result arrives
            ReflectionHelpers.setField(optin, "mHasCurrentPermissionsRequest", false)
            optin.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
            idle()
        }
    }

    @Test
    fun optinRunsItsPagesFromTheAppsStartAndReturnsTheConsentToMainActivity() {
        // draw-over granted: the overlay page (and the notification page behind it) have nothing to ask
        ShadowSettings.setCanDrawOverlays(true)
        val (main, optin) = StartApp.startApp(null, null).let { it.first() as MainActivity to it.last() as OptinActivity }

        assertEquals("WelcomePage", optin.topPage.pageName)
        optin.findViewById<View>(R.id.continueButton).performClick()
        idle()
        allowDialogs(optin)
        assertTrue(config().isEulaAccepted && config().isPpAccepted)
        // onCompleted: the SDK may start its partners, the ad networks have the consent
        assertTrue(GlobalContext.get().get<PreferenceStore>().getBoolean("pref_optin_acceptance", false))
        assertTrue(AppLovinPrivacySettings.hasUserConsent(main))

        assertEquals(LocationPage.LOG_TAG, optin.topPage.pageName)
        optin.topPage.requireView().findViewById<View>(R.id.m).performClick()
        idle()
        allowDialogs(optin)
        assertTrue(config().isLocationConsentGiven)
        // onScreenChanged(LOCATION_SCREEN): the app starts its partners off the main thread
        val partners = { ShadowLog.getLogsForTag("g").any { it.msg == "runThirdparties started from: optin" } }
        repeat(100) { if (!partners()) Thread.sleep(20) }
        assertTrue(partners())
        // with the location allowed and the sale not refused, the partners' gate is open
        assertTrue(ThirdPartyManager.isProviderEnabled(main, ThirdPartyConstants.Providers.OUTLOGIC))

        // onCancelled released the splash; the result reaches MainActivity under request 2800
        assertTrue(optin.isFinishing)
        assertFalse(ReflectionHelpers.getField<Boolean>(main, "keepSplash"))
        assertTrue(main.isPendingAftercall())
        val result = shadowOf(optin).resultIntent
        assertTrue(result.getBooleanExtra("status_consent_eula_granted", false))
        assertTrue(result.getBooleanExtra("status_consent_pp_granted", false))
        shadowOf(main).receiveResult(optin.intent, shadowOf(optin).resultCode, result)
        assertTrue(main.isActivityResultReceived())
    }

    @Test
    fun permissionsTheUserBlockedDoNotBringTheWelcomePageBack() {
        ShadowSettings.setCanDrawOverlays(true)
        context.getSharedPreferences("optin_prefs", Context.MODE_PRIVATE).edit().putString("firebase_screens_order_q", "welcome").commit()
        val asked = listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS)
        asked.forEach { shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        val (_, optin) = startOptin()
        optin.findViewById<View>(R.id.continueButton).performClick()
        idle()
        allowDialogs(optin, allow = false)
        assertTrue(calls.containsAll(asked.map { "$it STATUS_DENIED" }))

        // denied again with "don't ask again": the next start has no page to show
        asked.forEach { shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(it, false) }
        calls.clear()
        assertTrue(startOptin().second.isFinishing)
        assertEquals(listOf("cancelled"), calls)
    }

    @Test
    fun remoteConfigOrderSetsThePagesAndANotificationPageMayComeFirst() {
        // remote config copied into optin_prefs: unknown names are dropped
        context.getSharedPreferences("optin_prefs", Context.MODE_PRIVATE).edit()
            .putString("firebase_screens_order_q", "notification,bogus,location").commit()
        val (_, optin) = startOptin()

        assertEquals("NotificationPage", optin.topPage.pageName)
        val page = optin.topPage.requireView()
        assertEquals(context.getString(R.string.z), page.findViewById<TextView>(R.id.l).text.toString())
        page.findViewById<View>(R.id.m).performClick()
        idle()
        allowDialogs(optin)
        assertEquals(LocationPage.LOG_TAG, optin.topPage.pageName)
        assertEquals(listOf("screen NOTIFICATION_SCREEN", "${Manifest.permission.POST_NOTIFICATIONS} STATUS_GRANTED"), calls)
    }

    @Test
    fun overlayPageOpensTheSystemScreenWithItsGuideAndGoesOnOnceGranted() {
        context.getSharedPreferences("optin_prefs", Context.MODE_PRIVATE).edit().putString("firebase_screens_order_q", "overlay").commit()
        val (_, optin) = startOptin()
        assertEquals("OverlayPage", optin.topPage.pageName)
        val page = optin.topPage
        page.requireView().findViewById<View>(R.id.m).performClick()
        val settings = shadowOf(optin).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.action)
        idle()
        val guide = shadowOf(context).nextStartedActivity
        assertEquals(OverlayGuideActivity::class.java.name, guide.component!!.className)
        val guideActivity = Robolectric.buildActivity(OverlayGuideActivity::class.java, guide).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(guideActivity.isFinishing)

        // granted in the system screen: the watcher brings the opt-in back, the result moves the flow on
        ShadowSettings.setCanDrawOverlays(true)
        (ReflectionHelpers.getField<Thread>(page, "permissionWatcher")).join(5_000)
        assertEquals(OptinActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
        shadowOf(optin).receiveResult(settings.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(listOf("screen OVERLAY_SCREEN", "${android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION} STATUS_GRANTED", "cancelled"), calls)
        assertTrue(optin.isFinishing)
    }

    /** Terms accepted and everything granted: no page has anything to ask. */
    private fun returningUser() {
        ShadowSettings.setCanDrawOverlays(true)
        config().setEulaAccepted(true)
        config().setPpAccepted(true)
        config().setLocationConsentGiven(true)
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions!!.let { shadowOf(context).grantPermissions(*it) }
    }

    @Test
    fun aNewConsentIdShowsTheConsentUpdateDialogWhoseAcceptStoresIt() {
        returningUser()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        OptinLauncher.showOptinWithListener(host, 3, listener)
        val optin = Robolectric.buildActivity(OptinActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        idle()
        assertFalse(optin.isFinishing)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.Z).performClick()
        idle()
        assertEquals(3, config().globalConsentId)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("accepted_key", false))
        assertEquals(listOf("cancelled"), calls)
        assertEquals(Activity.RESULT_OK, shadowOf(optin).resultCode)
    }

    @Test
    fun backingOutWithPermissionsMissingPostsTheReminderWhoseTapReachesItsReceiver() {
        // terms accepted earlier, phone permissions still missing: back leaves the flow
        config().setEulaAccepted(true)
        config().setPpAccepted(true)
        val (_, optin) = startOptin()
        optin.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals("cancelled", calls.last())

        val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(notifications).getNotification(OptinUtils.NOTIFICATION_ID)
        assertEquals(config().notificationTitleText, notification.extras.getString("android.title"))
        assertTrue(config().isFromNotification)

        notification.contentIntent.send()
        idle()
        // the receiver brings the app (its launcher activity) to the front, whose start shows the opt-in again
        assertEquals(context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component,
            shadowOf(context).nextStartedActivity.component)

        // not again within firebase_notification_interval_hours
        notifications.cancelAll()
        context.getSharedPreferences("optin_prefs", Context.MODE_PRIVATE).edit().putLong("firebase_notification_interval_hours", 24).commit()
        startOptin().second.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }

    @Test
    fun doNotSellStoresAndBroadcastsTheChoice() {
        val intent = Intent(context, DoNotSellMyDataActivity::class.java).putExtra("legislation", PrivacyRegulation.CCPA)
        val activity = Robolectric.buildActivity(DoNotSellMyDataActivity::class.java, intent).setup().get()
        val switch = activity.findViewById<SwitchCompat>(R.id.checkbox)

        // turned on, then "allow sale" in the confirmation: stays off
        switch.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ccpa_alert_dialog_button2).performClick()
        assertFalse(switch.isChecked)
        assertFalse(config().isSellMyInfoEnabled)

        // turned on and confirmed: stored, and told on leaving
        switch.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ccpa_alert_dialog_button1).performClick()
        assertTrue(config().isSellMyInfoEnabled)
        @Suppress("DEPRECATION") activity.onBackPressed()
        val told = shadowOf(context).broadcastIntents.last { it.action == "ccpaOptinCalldorado" }
        assertTrue(told.getBooleanExtra("ccpaState", false))
        assertTrue(OptinLauncher.OptinStatus.isOptedIn(context))
    }

    @Test
    fun cpraLimitDataStoresTheChoice() {
        val activity = Robolectric.buildActivity(CpraLimitDataActivity::class.java).setup().get()
        val switch = activity.findViewById<SwitchCompat>(R.id.checkbox)
        switch.performClick()
        assertTrue(config().isCpraLimitUseEnabled)
        switch.performClick()
        assertFalse(config().isCpraLimitUseEnabled)
    }

    @Test
    fun manifestReceiversSetTestModeLegislationAndUpgrade() {
        context.sendBroadcast(Intent("cfgQWCB"))
        context.sendBroadcast(Intent().setClassName(context, "com.calldorado.optin.receivers.LegislationTestReceiver").putExtra("legislation", "CCPA"))
        context.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.packageName))
        idle()
        assertTrue(config().isTestModeEnabled)
        assertTrue(OptinUtils.isCcpaRegion(context))
        assertTrue(config().isUserUpgraded)
    }

    @Test
    fun anotherPackageReplacedIsNoUpgrade() {
        // as the system delivers it (Robolectric's manifest receivers take no data filter)
        OptinUpgradeReceiver().onReceive(context, Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:other.app")))
        assertFalse(config().isUserUpgraded)
    }
}
