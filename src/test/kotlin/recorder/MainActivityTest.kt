/*
 * Starts the recorder app through StartApp.startApp as the launcher would and checks
 * MainActivity's tabs, its splash hold, the tab chosen by intent extras, the settings menu, and
 * its microphone and storage permission requests with the feedback after a denial. OptinConfig's
 * singleton is cleared before each test; returningUser accepts the terms and grants overlay and
 * all manifest permissions so no opt-in page is shown, and without it the opt-in activity ends up
 * on top. Permission results are passed to onRequestPermissionsResult by hand, and the rationale
 * flags set on the package-manager shadow decide between a toast and a dialog.
 */
package recorder

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import callidentifier.record.voice.R
import com.calldorado.optin.OptinActivity
import com.calldorado.optin.OptinConfig
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import recorder.views.player.PlayerFragment
import recorder.views.recorder.RecorderFragment
import recorder.views.settings.SettingsActivity

/** J1: the app's start from the launcher, its intent extras, menu and permission requests. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // process-wide singleton outlives a test in the same sandbox
        ReflectionHelpers.setStaticField(OptinConfig::class.java, "sInstance", null)
    }

    /** Terms accepted and everything granted: the opt-in has no page to show (see OptinTest). */
    private fun returningUser() {
        // Overlay permission is a system setting, not a manifest permission, so grantAll does not
        // cover it.
        ShadowSettings.setCanDrawOverlays(true)
        OptinConfig.getInstance(app).apply { setEulaAccepted(true); setPpAccepted(true); setLocationConsentGiven(true) }
        grantAll()
    }

    /**
     * Grants every permission the app's manifest requests, as read from its own PackageInfo.
     */
    private fun grantAll() = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        .requestedPermissions!!.let { shadowOf(app).grantPermissions(*it) }

    /**
     * Returns the first activity shown; the cast fails if it is not MainActivity.
     */
    private fun main(extras: String? = null) = StartApp.startApp(null, extras).first() as MainActivity

    @Test
    fun launcherShowsBothTabsAndTheOptinCallbackReleasesTheSplash() {
        returningUser()
        // single() also proves nothing was started on top of MainActivity, so no opt-in showed.
        val shown = StartApp.startApp(null, null)
        val main = shown.single() as MainActivity
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Record", "Recordings"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pager = main.findViewById<ViewPager2>(R.id.pager)
        assertEquals(0, pager.currentItem)
        val pages = (pager.adapter as TabsAdapter).fragmentList
        assertTrue(pages[0] is RecorderFragment && pages[1] is PlayerFragment)
        // Page 0 is resumed because the pager starts on it.
        assertTrue(pages[0].isResumed)
        // the record button shows at the default screen size
        val shownPart = Rect().also { main.findViewById<View>(R.id.imageViewMicBig).getGlobalVisibleRect(it) }
        // A nonzero visible height means the mic button lies within the window at the default
        // screen size.
        assertTrue(shownPart.height() > 0)
        // The opt-in callback has already released the splash for a returning user.
        assertFalse(ReflectionHelpers.getField<Boolean>(main, "keepSplash"))
        assertTrue(main.isPendingAftercall())
    }

    @Test
    fun aNewUserKeepsTheSplashWhileTheOptinShows() {
        // With nothing accepted or granted, startApp follows MainActivity to the opt-in activity.
        val shown = StartApp.startApp(null, null)
        assertTrue(shown.last() is OptinActivity)
        // MainActivity holds its splash while the opt-in is showing.
        assertTrue(ReflectionHelpers.getField<Boolean>(shown.first(), "keepSplash"))
    }

    @Test
    fun extrasSelectThePlayerTabAndTheMenuOpensSettings() {
        returningUser()
        // startApp turns the text "true" into a boolean extra, so each key arrives as true.
        for (extra in listOf("go_to_player_tab", "go_to_last_record_details")) {
            val main = main("$extra=true")
            // Idles so any tab change posted after start has taken effect.
            StartApp.idle()
            // The extra's name is the failure message; index 1 is the Recordings page.
            assertEquals(extra, 1, main.findViewById<ViewPager2>(R.id.pager).currentItem)
            assertEquals(extra, 1, main.findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)
            main.finish()
        }
        val main = main()
        // The settings item starts the app's SettingsActivity, checked through the next started
        // intent.
        shadowOf(main).clickMenuItem(R.id.action_settings)
        assertEquals(SettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun launchedForPermissionsItAsksForMicAndStorageAndExplainsADenial() {
        // the opt-in's own permissions held, not the recorder's
        returningUser()
        // Denying these two after grantAll leaves every other permission granted.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO)
        // The methodName extra makes MainActivity ask at start; request code 1 lists both
        // permissions in this order.
        val main = main("methodName=myMethod")
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(1, request.requestCode)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO), request.requestedPermissions.toList())

        // already held: nothing is asked
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Compared through a pair so a failure prints any request that was made.
        val again = main("methodName=myMethod")
        assertEquals(null, shadowOf(again).lastRequestedPermission?.let { it.requestCode to it.requestedPermissions.toList() })

        // a first denial: the system asks for a rationale of the denied permission
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO, true)
        // Results go to the first activity's request: microphone granted, storage denied with a
        // rationale, giving the storage toast.
        main.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.permission_storage_toast_save), ShadowToast.getTextOfLatestToast())
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO, false)
        // Now the microphone is denied and only it has a rationale, so the microphone toast
        // replaces the storage one.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        main.onRequestPermissionsResult(1, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        assertEquals(app.getString(R.string.permission_microphone_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDenialWithoutRationaleOffersTheAppSettingsInsteadOfAToast() {
        returningUser()
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO)
        val main = main("methodName=myMethod")
        // "don't ask again": no rationale for either permission (Robolectric's default)
        main.onRequestPermissionsResult(1, shadowOf(main).lastRequestedPermission.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        // With no rationale for the denied permission, a dialog offering the app settings shows
        // instead of a toast.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.permission_go_to_settings), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        // No toast at all was shown, so the dialog fully replaces the rationale toast.
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
