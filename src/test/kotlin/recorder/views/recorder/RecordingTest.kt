package recorder.views.recorder

import android.app.AlertDialog
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import callidentifier.record.voice.R
import com.calldorado.optin.OptinConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import recorder.MainActivity
import recorder.StartApp
import recorder.TabsAdapter
import recorder.views.player.MediaStoreStandIn
import recorder.scopedStorage.ScopedStorage
import recorder.shared.FileInfo
import recorder.shared.RecorderService
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** J2: recording from tab 0, through the bound RecorderService, to MediaStore's Music/<app> folder. */
@RunWith(RobolectricTestRunner::class)
class RecordingTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var service: RecorderService
    private lateinit var page: View

    @Before
    fun setUp() {
        ReflectionHelpers.setStaticField(OptinConfig::class.java, "sInstance", null)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions!!.let { shadowOf(app).grantPermissions(*it) }
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // a device that plays WAV (the service's probe), whose microphone gives silence in real time
        ShadowMediaPlayer.setMediaInfoProvider(object : ShadowMediaPlayer.MediaInfoProvider {
            override fun get(source: DataSource) = ShadowMediaPlayer.MediaInfo()
        })
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                Thread.sleep(20)
                return size
            }
        })
    }

    @After
    fun tearDown() {
        if (RecorderService.isRecording() || RecorderService.isPaused()) service.onStartCommand(Intent("STOP_REC_STRING"), 0, 9)
        ShadowAudioRecord.clearSource()
    }

    /**
     * The launcher start, with RecorderService bound as Android binds it and its start intent
     * delivered to onStartCommand (StartApp.bindAppServices only binds).
     */
    private fun start() {
        ShadowChoreographer.setPaused(true)
        StartApp.bindAppServices(app)
        val intent = Intent(app, RecorderService::class.java)
        service = Robolectric.buildService(RecorderService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, RecorderService::class.java), service.onBind(intent))
        val main = StartApp.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!) as MainActivity
        generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == RecorderService::class.java.name }
            .forEach { service.onStartCommand(it, 0, 1) }
        val pages = (main.findViewById<ViewPager2>(R.id.pager).adapter as TabsAdapter).fragmentList
        page = pages[0].requireView()
        // the fragment's connection registers its messenger with the service
        waitFor("bound") { ReflectionHelpers.getField<Any?>(service, "clientMessenger") != null }
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(50) {
            StartApp.idle()
            if (condition()) return
            Thread.sleep(100)
        }
        throw AssertionError("timed out: $what; stored ${names()}, cached ${cached().map { it.name }}")
    }

    private fun tap(id: Int) {
        page.findViewById<View>(id).performClick()
        StartApp.idle()
    }

    private fun state() = page.findViewById<TextView>(R.id.textViewState).text.toString()

    private fun record(millis: Long) {
        tap(R.id.imageViewMicBig)
        assertTrue(RecorderService.isRecording())
        assertEquals("Recording", state())
        Thread.sleep(millis)
    }

    /** Stop, then Save or Delete in the dialog that follows. */
    private fun stopAnd(button: Int) {
        tap(R.id.buttonStop)
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        StartApp.idle()
    }

    private fun saveAs(name: String) {
        stopAnd(R.id.saveandstop)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** The media rows the app wrote, oldest first: display name, folder and file. */
    private fun rows(): List<Triple<String, String, File>> = app.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DATA), null, null, MediaStore.MediaColumns._ID)!!
        .use { c -> generateSequence { if (c.moveToNext()) Triple(c.getString(0), c.getString(1), File(c.getString(2))) else null }.toList() }

    private fun names() = rows().map { it.first }
    private fun cached() = app.externalCacheDir!!.listFiles()!!.filter { it.isFile }

    /** The recordings list's own reader. */
    private fun listed(): List<String> {
        var files: List<FileInfo>? = null
        ScopedStorage.loadFiles(app, object : ScopedStorage.FilesCallback {
            override fun onFilesLoaded(filesList: List<FileInfo>) { files = filesList }
        })
        waitFor("list") { files != null }
        return files!!.map { it.name }
    }

    @Test
    fun recordStopAndSaveUnderATypedName() {
        start()
        record(1300)
        StartApp.idle()
        assertEquals("00:01", page.findViewById<TextView>(R.id.textSec).text.toString())
        saveAs("Memo")
        waitFor("export") { names() == listOf("Memo.wav") && cached().isEmpty() }
        assertEquals(app.getString(R.string.save_rec), ShadowToast.getTextOfLatestToast())
        assertEquals("Music/" + app.getString(R.string.in_app_name), rows()[0].second)
        val wav = rows()[0].third.readBytes()
        assertTrue(wav.size > 44 && String(wav, 0, 4) == "RIFF" && String(wav, 8, 4) == "WAVE")
        // the RIFF and data sizes match the file: length - 8 and length - 44
        ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).let { assertEquals(listOf(wav.size - 8, wav.size - 44), listOf(it.getInt(4), it.getInt(40))) }
        assertEquals(listOf("Memo.wav"), listed())
        assertEquals("Ready", state())

        // the same name again is refused, so is an empty one; another one is saved
        record(200)
        saveAs("Memo")
        waitFor("name check") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.name_taken) }
        assertTrue(RecorderService.isPaused())
        saveAs("")
        waitFor("empty name") { ShadowToast.getTextOfLatestToast() == "Type a name for the recording" }
        saveAs("Memo 2")
        waitFor("second export") { names().size == 2 && cached().isEmpty() }
        assertEquals(setOf("Memo.wav", "Memo 2.wav"), listed().toSet())
    }

    @Test
    fun recordStopAndDeleteRemovesTheFile() {
        start()
        record(300)
        stopAnd(R.id.delete)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("delete") { !RecorderService.isPaused() && cached().isEmpty() }
        Thread.sleep(300)
        StartApp.idle()
        assertEquals(emptyList<String>(), names())
        assertEquals(app.getString(R.string.rec_del), ShadowToast.getTextOfLatestToast())
        assertEquals("Ready", state())
    }

    private fun actions() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .getNotification(1).actions.associate { it.title.toString() to shadowOf(it.actionIntent).savedIntent }

    /** channels, sample rate and bits per sample from the WAV header */
    private fun format(file: File) = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        .let { listOf(it.getShort(22).toInt(), it.getInt(24), it.getShort(34).toInt()) }

    @Test
    fun pauseResumeAndTheNotificationActionsKeepOneFile() {
        start()
        record(200)
        assertEquals(setOf("Exit", "Pause"), actions().keys)
        tap(R.id.imageViewMicBig)
        assertTrue(RecorderService.isPaused())
        assertEquals("Paused", state())
        assertEquals(setOf("Exit", "Start"), actions().keys)
        tap(R.id.imageViewMicBig)
        assertTrue(RecorderService.isRecording())
        Thread.sleep(200)

        service.onStartCommand(actions()["Pause"], 0, 2)
        assertTrue(RecorderService.isPaused())
        service.onStartCommand(actions()["Start"], 0, 3)
        assertTrue(RecorderService.isRecording())
        Thread.sleep(200)
        service.onStartCommand(actions()["Exit"], 0, 4)
        assertFalse(RecorderService.isRecording() || RecorderService.isPaused())
        waitFor("export") { names().size == 1 && cached().isEmpty() }
        assertTrue(names()[0].matches(Regex("REC_[A-Z][a-z]{2}-\\d\\d-\\d{4}_\\d\\d-\\d\\d-\\d\\d\\.wav")))
        // the defaults: 16 kHz mono 16-bit
        assertEquals(listOf(1, 16000, 16), format(rows()[0].third))
    }

    /** Settings as the settings screens store them reach the service and the fragment alike; a file-name prefix numbers the files. */
    @Test
    fun storedSettingsShapeTheRecordingAndItsName() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.pref_sampling_key), "1").putBoolean(app.getString(R.string.pref_pcm_key), false)
            .putBoolean(app.getString(R.string.pref_stereo_key), true).putString(app.getString(R.string.pref_file_name_key), "Lecture")
            .commit()
        start()
        for (n in 0..1) {
            record(200)
            service.onStartCommand(actions()["Exit"], 0, 3)
            waitFor("export") { names().size == n + 1 && cached().isEmpty() }
        }
        assertEquals(listOf("Lecture #0.wav", "Lecture #1.wav"), names())
        assertEquals(listOf(2, 22050, 8), format(rows()[0].third))
    }

    /** AAC (MediaRecorder): the typed name reaches the file that this stop ends, not the next one. */
    @Test
    fun anAacRecordingIsSavedUnderTheNameTypedAtItsStop() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.pref_encoding_format_key), "0").commit()
        start()
        record(100)
        assertFalse(RecorderService.isAudioRecordMode())
        // what the encoder writes (Robolectric's MediaRecorder writes nothing)
        File(app.getSharedPreferences("callidentifier.record.voice;", Context.MODE_PRIVATE).getString("CURRENT_PATH", null)!!).writeBytes(ByteArray(100))
        saveAs("Interview")
        waitFor("export") { names() == listOf("Interview.mp4") && cached().isEmpty() }
    }
}
