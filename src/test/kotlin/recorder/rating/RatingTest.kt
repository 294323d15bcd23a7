package recorder.rating

import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import callidentifier.record.voice.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import recorder.MainActivity
import recorder.StartApp
import java.util.concurrent.TimeUnit

/**
 * J5 from the app's start: leaving the recordings tab for the recorder tab shows the star dialog
 * (remote config in_app_rating_controller is on in the defaults) once a recording was made, within
 * RatingPrefs' back-off.
 */
@RunWith(RobolectricTestRunner::class)
class RatingTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var main: MainActivity

    @Before
    fun start() {
        main = StartApp.startApp(null, null).first() as MainActivity
        // as RecorderFragment does when a recording is saved
        RatingPrefs.setRecordingMade(app, true)
        // online over Wi-Fi (Robolectric's network infos carry no type name, which a device's always have)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        @Suppress("DEPRECATION") for (info in connectivity.allNetworkInfo)
            ReflectionHelpers.setField(info, "mTypeName", if (info.type == ConnectivityManager.TYPE_WIFI) "WIFI" else "MOBILE")
    }

    /** Tab 1 then tab 0, and the prompt's delay; returns the dialog shown, if any. */
    private fun leavePlayerTab(): Dialog? {
        val shown = ShadowDialog.getShownDialogs().size
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        tabs.getTabAt(1)!!.select()
        StartApp.idle()
        tabs.getTabAt(0)!!.select()
        StartApp.idle(); StartApp.idle()
        return ShadowDialog.getShownDialogs().drop(shown).lastOrNull()
    }

    private fun click(dialog: Dialog, vararg ids: Int) = ids.forEach { dialog.findViewById<android.view.View>(it).performClick() }

    private fun nextStarted(): Intent {
        while (true) {
            val intent = shadowOf(main).nextStartedActivity ?: throw AssertionError("nothing started")
            if (intent.component == null) return intent
        }
    }

    @Test
    fun fourOrFiveStarsOpenTheStorePage() {
        val dialog = leavePlayerTab() as RatingDialog
        click(dialog, R.id.starFive, R.id.rateBtn)
        val store = nextStarted()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=" + app.packageName), store.data)
        assertTrue(RatingPrefs.isRated(app))
        assertNull(leavePlayerTab())
    }

    @Test
    fun oneToThreeStarsLeadToTheFeedbackMail() {
        click(leavePlayerTab() as RatingDialog, R.id.starTwo, R.id.rateBtn)
        val feedback = ShadowDialog.getLatestDialog() as FeedbackDialog
        feedback.findViewById<EditText>(R.id.feedbackText).setText("The timer stops")
        click(feedback, R.id.submitBtn)

        val chooser = nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:"), mail.data)
        assertEquals(listOf("feedback@recorder.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.startsWith("The timer stops\n\n") && body.contains("Android version: "))
        assertTrue(RatingPrefs.isRated(app))
    }

    @Test
    fun cancellingBacksOffOneDayThenAWeekAfterThreeCancels() {
        val now = System.currentTimeMillis()
        click(leavePlayerTab() as RatingDialog, R.id.cancelBtn)
        assertEquals(1, RatingPrefs.getRatingCancelCount(app))
        assertTrue(RatingPrefs.getRatingCancelTime(app) >= now)
        assertNull(leavePlayerTab())

        RatingPrefs.setRatingCancelTime(app, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25))
        click(leavePlayerTab() as RatingDialog, R.id.cancelBtn)
        assertEquals(2, RatingPrefs.getRatingCancelCount(app))

        RatingPrefs.incrementRatingCancelCount(app)
        RatingPrefs.setRatingCancelTime(app, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6))
        assertNull(leavePlayerTab())
        RatingPrefs.setRatingCancelTime(app, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
        assertTrue(leavePlayerTab() is RatingDialog)
    }

    @Test
    fun noPromptBeforeTheFirstRecording() {
        RatingPrefs.setRecordingMade(app, false)
        assertNull(leavePlayerTab())
    }
}
