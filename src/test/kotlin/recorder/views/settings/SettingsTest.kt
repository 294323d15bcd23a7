package recorder.views.settings

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.net.Uri
import android.preference.PreferenceActivity
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import callidentifier.record.voice.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import recorder.MainActivity
import recorder.StartApp
import recorder.shared.AdvancedSettings
import recorder.shared.RecorderService

/**
 * J4 from the app's start: MainActivity's menu item opens the settings hub; each screen stores its
 * choices where the recorder reads them.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(app)

    /** The next activity [from] started (skipping others it started before). */
    private fun started(from: Activity): Intent {
        while (true) {
            val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
            if (intent.component == null || intent.component!!.packageName == app.packageName &&
                !intent.component!!.className.startsWith("com.calldorado.optin")) return intent
        }
    }

    private fun openSettings(): SettingsActivity {
        val main = StartApp.startApp(null, null).first() as MainActivity
        // MainActivity starts the hub and returns super's false
        shadowOf(main).clickMenuItem(R.id.action_settings)
        return StartApp.launch(started(main)) as SettingsActivity
    }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        StartApp.idle()
    }

    private fun open(from: Activity, id: Int): Activity {
        click(from, id)
        return StartApp.launch(started(from))
    }

    /** The recorder service as Android creates it: onCreate reads the preferences into its settings. */
    private fun recorderSetting(name: String): Any? {
        Robolectric.buildService(RecorderService::class.java).create()
        return ReflectionHelpers.getStaticField(RecorderService::class.java, name)
    }

    @Test
    fun hubOpensEachScreenAndLink() {
        val hub = openSettings()
        assertTrue(open(hub, R.id.settings_audioQuality) is SettingsAudioActivity)
        assertTrue(open(hub, R.id.settings_advanced) is AdvancedSettings)

        click(hub, R.id.settings_callInfoSettings)
        assertEquals("com.calldorado.sdk.ui.ui.settings.SettingsActivity", started(hub).component!!.className)
        click(hub, R.id.settings_latestCall)
        assertEquals("com.calldorado.sdk.ui.CallerIDActivity", started(hub).component!!.className)
        for ((row, url) in listOf(R.id.settings_privacy to "https://legal.example/privacy-policy",
            R.id.settings_terms to "https://legal.example/end-user-license-agreement",
            R.id.settings_rate to "market://details?id=" + app.packageName)) {
            click(hub, row)
            val intent = shadowOf(hub).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(Uri.parse(url), intent.data)
        }
    }

    @Test
    fun audioChoicesReachTheRecorder() {
        val audio = open(openSettings(), R.id.settings_audioQuality)
        click(audio, R.id.audioSettings_rb_encodingLowQuality)
        click(audio, R.id.audioSettings_rb_accLowQuality)
        click(audio, R.id.audioSettings_cb_stereo)

        assertEquals(MediaRecorder.AudioEncoder.AMR_NB, recorderSetting("encoderType"))
        assertEquals(MediaRecorder.OutputFormat.THREE_GPP, recorderSetting("outputFormat"))
        assertEquals(24000, recorderSetting("encodingBitRate"))
        assertEquals(2, recorderSetting("channelCount"))
    }

    @Test
    fun recordingsScreenOpensOnceStorageIsGrantedAndKeepsTheFolderName() {
        val hub = openSettings()
        click(hub, R.id.settings_recordings)
        // API 33+ asks READ_MEDIA_AUDIO; granting it opens the screen
        val request = shadowOf(hub).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        hub.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val recordings = StartApp.launch(started(hub))
        assertTrue(recordings is SettingsRecordingsActivity)

        assertTrue(recordings.findViewById<TextView>(R.id.recordings_settings_tv_location).text.endsWith("/Music/Voice Recorder"))
        recordings.findViewById<EditText>(R.id.recordings_settings_et_name).setText("Interviews")
        click(recordings, R.id.recordings_settings_tv_save)
        assertEquals("Interviews", prefs().getString(app.getString(R.string.key_recordings_folder), null))
        // with the permission held the row opens the screen at once, which shows the stored name
        val again = open(hub, R.id.settings_recordings)
        assertEquals("Interviews", again.findViewById<EditText>(R.id.recordings_settings_et_name).text.toString())
        assertFalse(again.findViewById<View>(R.id.recordings_settings_tv_save).isEnabled)
    }

    @Test
    fun advancedChoicesReachTheRecorder() {
        val advanced = open(openSettings(), R.id.settings_advanced) as PreferenceActivity
        val list = advanced.listView
        val adapter = advanced.preferenceScreen.rootAdapter
        fun position(key: Int) = (0 until adapter.count).first { (adapter.getItem(it) as android.preference.Preference).key == app.getString(key) }

        // a check box: stop recording on a call
        list.performItemClick(null, position(R.string.pref_pause_rec_phone_call_key), 0)
        // a list: sample rate, the fifth entry (44100 Hz)
        list.performItemClick(null, position(R.string.pref_sampling_key), 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 4, 0)
        // the list posts its dismissal to the dialog's window, which the paused frames here never run
        dialog.dismiss()
        StartApp.idle()
        // the mic gain bar, one key step to the right of its default 10
        val bar = seekBar(list)!!
        assertEquals(10, bar.progress)
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        val stored = prefs().getInt(app.getString(R.string.pref_mic_gain_key), 10)
        assertTrue(stored > 10)

        assertEquals(true, recorderSetting("stopOnCall"))
        assertEquals(44100, recorderSetting("sampleRate"))
        assertEquals(stored / 10f, recorderSetting("gain"))
    }

    private fun seekBar(view: View): SeekBar? {
        if (view is SeekBar) return view
        if (view !is ViewGroup) return null
        return (0 until view.childCount).firstNotNullOfOrNull { seekBar(view.getChildAt(it)) }
    }
}
