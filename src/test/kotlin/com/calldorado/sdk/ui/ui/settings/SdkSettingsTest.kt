/*
 * Drives the SDK settings screen the way a user reaches it: openSdkSettings launches the app's
 * SettingsActivity, clicks its caller-ID row and launches the activity that row starts. The
 * Compose content is read through merged semantics nodes gathered from the activity window and
 * every showing dialog, and clicked by invoking a node's OnClick or OnLongClick action, then
 * idling the main looper. Each test starts from an empty SDK preference store and the Oslo time
 * zone, both set in setUp, and tearDown restores the zone. The tests check that switches and
 * dialogs write the expected preferences and that AfterCallConfig.shouldShowForCall follows them.
 */
package com.calldorado.sdk.ui.ui.settings

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import callidentifier.record.voice.R
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.ui.AfterCallConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import recorder.StartApp
import java.util.TimeZone

/**
 * The SDK settings screen as the app opens it: the app's settings, its "Caller-ID settings" row
 * (DeveloperFeatureHandler.showSettings), then the Compose screen read and clicked through its semantics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS-h2000dp")
class SdkSettingsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /** The SDK's store. The SDK starts once a process, so later tests in this sandbox share the first start's. */
    private val sdkPrefs: PreferenceStore get() = GlobalContext.get().get()
    /**
     * Captured when the instance is built, before setUp changes the zone, so tearDown can put the
     * original back.
     */
    private val timeZone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // Oslo lies outside the Pacific zone, which the first check in
        // ccpaRowsShowForCcpaUsersOnly relies on.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"))
        (PreferenceStore::class.java.getDeclaredField("preferences").apply { isAccessible = true }.get(sdkPrefs) as SharedPreferences)
            .edit().clear().commit()
        // Android binds room's invalidation service for the SDK's databases; Robolectric binds what it is given
        StartApp.bindAppServices(app)
    }

    /**
     * Restores the zone saved in timeZone, since the default is process-wide and later tests would
     * inherit Oslo or Los Angeles.
     */
    @After
    fun tearDown() = TimeZone.setDefault(timeZone)

    /**
     * Asserts that the caller-ID row started the SDK's SettingsActivity and returns that activity
     * once launched and idled.
     */
    private fun openSdkSettings(): Activity {
        val appSettings = StartApp.launch(Intent(app, recorder.views.settings.SettingsActivity::class.java))
        appSettings.findViewById<View>(R.id.settings_callInfoSettings).performClick()
        val started = shadowOf(appSettings).nextStartedActivity
        // The unqualified SettingsActivity resolves to the class in this package, not the app's
        // recorder.views.settings.SettingsActivity launched above.
        assertEquals(SettingsActivity::class.java.name, started.component?.className)
        return StartApp.launch(started)
    }

    /**
     * Depth-first walk collecting every Compose root in the tree, since one window can host
     * several.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The screen's merged semantics nodes, the dialog shown over it last. */
    private fun nodes(activity: Activity): List<SemanticsNode> =
        (listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView })
            .flatMap { composeRoots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    /**
     * A node's Text property can hold several strings; they are returned in order, or an empty
     * list when the node has none.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()
    /**
     * Includes the texts of showing dialogs, so a dialog's message counts as shown on the screen.
     */
    private fun shownTexts(activity: Activity) = nodes(activity).flatMap { it.texts() }

    /** Clicks the last clickable node whose first text is [text] (a dialog's button before the row behind it). */
    private fun click(activity: Activity, text: String, long: Boolean = false) {
        // last() prefers a dialog's node because dialog roots follow the window in nodes;
        // requiring OnClick skips a plain label with the same text, and no match throws
        // NoSuchElementException.
        val node = nodes(activity).last { it.texts().firstOrNull() == text && SemanticsActions.OnClick in it.config }
        // The filter checks only OnClick, so a long click on a node without OnLongClick fails at
        // this lookup.
        node.config[if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick].action!!.invoke()
        // Idles so recompositions and dialogs caused by the click are in place before the next
        // read.
        StartApp.idle()
    }

    /**
     * Changes the SDK's current call in place into an incoming call with a number whose end time
     * equals its start, a zero-length call; the same object is returned, so later edits to it
     * change what AfterCallConfig reads.
     */
    private fun missedCall() = SearchRepository.getCurrentCall().apply {
        contact.number = "+15550100"; isIncoming = true; isSearching = false; callEnded = callStarted
    }

    @Test
    fun callTypeSwitchTurnedOffStopsTheAfterCallForThatCallType() {
        val settings = openSdkSettings()
        val call = missedCall()
        val config = AfterCallConfig(app)
        // With every switch at its default, the missed call shows an after-call.
        assertTrue(config.shouldShowForCall())

        click(settings, "Missed call")

        // The default of true makes the assertion fail if the click never wrote the key.
        assertFalse(sdkPrefs.getBoolean("pref_switch_missed_call", true))
        assertFalse(config.shouldShowForCall())
        // Only the shared call object changes; shouldShowForCall reads the current call again on
        // each call.
        call.callEnded = call.callStarted + 60_000 // a completed call still shows
        assertTrue(config.shouldShowForCall())
    }

    @Test
    fun deleteMyDataRunsTheHostCleanerThenClearsTheAppData() {
        val settings = openSdkSettings()
        // Opens the confirmation dialog whose message is checked next.
        click(settings, "Delete my data")
        assertTrue(shownTexts(settings).contains(app.getString(R.string.A0)))

        click(settings, "Delete")
        // the SDK's third parties clear on a background thread, then the host's cleaner runs
        repeat(100) { if (!shownTexts(settings).contains(app.getString(R.string.B0))) { Thread.sleep(20); StartApp.idle() } }
        // The loop above waits up to 100 rounds of 20 ms sleeps plus looper idling for the result
        // text to appear.
        assertTrue(shownTexts(settings).contains(app.getString(R.string.B0)))
        // These two values are what the host's cleaner leaves behind; the getter defaults are
        // chosen so a missing key fails the check.
        val elnezo = app.getSharedPreferences("elnezo_sdk", Context.MODE_PRIVATE)
        assertFalse(elnezo.getBoolean("consent_granted", true))
        assertEquals("SETTINGS", elnezo.getString("consent_flow", null))

        // Dismissing with OK clears the app's user data, which the ActivityManager shadow records.
        click(settings, "OK")
        assertTrue(shadowOf(app.getSystemService(ActivityManager::class.java)).isApplicationUserDataCleared)
    }

    @Test
    fun ccpaRowsShowForCcpaUsersOnly() {
        val doNotSell = app.getString(R.string.v0)
        val limit = app.getString(R.string.M0)
        assertFalse(shownTexts(openSdkSettings()).contains(doNotSell)) // US locale, outside the Pacific zone

        // Each openSdkSettings call launches a new activity; only the one it returns is read.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))
        val pacific = shownTexts(openSdkSettings())
        assertTrue(pacific.contains(doNotSell) && pacific.contains(limit))

        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"))
        // The debug flag makes a user count as CCPA even back in Oslo, outside the Pacific zone.
        sdkPrefs.putBoolean("isDebugCCPAUser", true)
        assertTrue(shownTexts(openSdkSettings()).contains(doNotSell))
    }

    @Test
    fun ccpaOptOutIsStoredOnConfirmAndTheLimitDialogAsksForLocation() {
        // Both flags are set before the screen is launched.
        sdkPrefs.putBoolean("isDebugCCPAUser", true)
        sdkPrefs.putBoolean("pref_CCPA", true)
        val settings = openSdkSettings()
        // Cancel leaves pref_CCPA true; only Confirm, below, clears it.
        click(settings, app.getString(R.string.v0))
        click(settings, "Cancel")
        assertTrue(sdkPrefs.getBoolean("pref_CCPA", false))
        click(settings, app.getString(R.string.v0))
        click(settings, "Confirm")
        assertFalse(sdkPrefs.getBoolean("pref_CCPA", true))

        click(settings, app.getString(R.string.M0))
        assertTrue(shownTexts(settings).contains(app.getString(R.string.K0)))
        // Robolectric does not answer a permission request, so the grant and the result callback
        // are supplied by hand with the request's own code.
        click(settings, app.getString(R.string.I0))
        val request = shadowOf(settings).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        StartApp.idle()
        // The toast confirms the permission was handled after the callback and an idle.
        assertEquals(app.getString(R.string.location_permission_gained), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unknownCallerSwitchOffHidesCallsWhoseCallerCannotBeChecked() {
        val settings = openSdkSettings()
        click(settings, "Unknown caller")
        assertFalse(sdkPrefs.getBoolean("pref_switch_unknown_caller", true))
        val call = missedCall()
        val config = AfterCallConfig(app)
        assertFalse(config.shouldShowForCall()) // no call log: a number can't be checked
        // With call-log access the number can be checked, so the call shows even though the switch
        // is off.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG)
        assertTrue(config.shouldShowForCall())
        call.contact.number = "" // hidden number
        assertFalse(config.shouldShowForCall())
    }

    @Test
    fun versionRowSharesTheTokenAndAboutRowsOpenTheEulaAndTheLicences() {
        val settings = openSdkSettings()
        // long-press on the version row: no app takes the share, so the token is copied
        val version = app.getString(R.string.cdo_settings_version_label) + " 7.0.19.1218"
        // Matches the row whose first text is the version label followed by the version string.
        click(settings, version, long = true)
        val token = CalldoradoSdk.FeatureConfigReader.getApiToken()
        assertEquals(token, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        // with a share target the token goes out in a share intent
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER), ResolveInfo().apply {
            // A default chooser entry makes the share intent resolvable, so the second long press
            // shares instead of copying.
            isDefault = true
            activityInfo = ActivityInfo().apply { packageName = "android"; name = "ChooserActivity" }
        })
        click(settings, version, long = true)
        // The started activity is the chooser; the share intent itself travels in its
        // EXTRA_INTENT.
        val share = shadowOf(settings).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(token, share.getStringExtra(Intent.EXTRA_TEXT))

        click(settings, app.getString(R.string.cdo_settings_eula_title))
        // Breadth-first walk: each level holds the children of the level before, the sequence ends
        // at an empty level, and single() requires exactly one WebView.
        val webView = generateSequence(listOf(settings.window.decorView)) { views ->
            views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null }
        }.flatten().filterIsInstance<WebView>().single()
        // The EULA row opens its page in a WebView inside the settings window.
        assertEquals("https://legal.example/end-user-license-agreement/", shadowOf(webView).lastLoadedUrl)

        (settings as SettingsActivity).onBackPressedDispatcher.onBackPressed()
        // Back leaves the EULA page for the settings list, so the licences row can be clicked
        // next.
        StartApp.idle()
        click(settings, app.getString(R.string.cdo_settings_licenses_title))
        // Opens the Koin entry, whose licence text is checked next.
        click(settings, "Koin")
        assertTrue(shownTexts(settings).any { it.startsWith("Licensed under the Apache License") })
    }
}
