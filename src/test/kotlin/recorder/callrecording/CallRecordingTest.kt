package recorder.callrecording

import android.app.Application
import android.app.Notification
import android.content.ContentUris
import android.content.Intent
import android.media.MediaRecorder
import android.provider.MediaStore
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import callidentifier.record.voice.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowEnvironment
import android.os.Environment
import org.robolectric.util.ReflectionHelpers
import recorder.StartApp
import recorder.scopedStorage.ScopedStorage
import recorder.shared.FileInfo
import recorder.views.player.MediaStoreStandIn
import java.io.File

/**
 * J6: the SDK's CALL_RECORDING broadcast reaches the manifest's CallRecordingReceiver, which starts
 * CallRecorderService; it records the call until the stop broadcast or the phone going IDLE, and the
 * recording then stands in the recordings list (ScopedStorage.loadFiles, what the player tab reads).
 */
@RunWith(RobolectricTestRunner::class)
class CallRecordingTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var controller: ServiceController<CallRecorderService>

    @Before
    fun setUp() {
        // a device's external storage is mounted; Robolectric starts with it removed
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
    }

    /** The SDK's broadcast, as CallRecordingReceiver reads it. */
    private fun broadcast(isStart: Boolean, number: String = "12345", name: String = "Ann") {
        app.sendBroadcast(Intent("com.calldorado.android.intent.CALL_RECORDING").setPackage(app.packageName)
            .putExtra("phoneNumber", number).putExtra("name", name).putExtra("fromCdo", true).putExtra("isStart", isStart))
        StartApp.idle()
    }

    /** Start broadcast -> the service Android starts from the receiver's intent; returns its recorder once it records. */
    private fun startRecording(number: String = "12345", name: String = "Ann"): MediaRecorder {
        broadcast(true, number, name)
        val started = shadowOf(app).nextStartedService
        assertEquals(CallRecorderService::class.java.name, started.component!!.className)
        controller = Robolectric.buildService(CallRecorderService::class.java, started).create().startCommand(0, 1)
        // the recorder starts on the service's own thread
        repeat(100) {
            val recorder = ReflectionHelpers.getField<MediaRecorder?>(controller.get(), "mediaRecorder")
            if (recorder != null && shadowOf(recorder).state == ShadowMediaRecorder.STATE_RECORDING) return recorder
            Thread.sleep(20)
        }
        throw AssertionError("no recording started")
    }

    /** The recordings list, read again (bounded) until the export, which runs in the background, has landed. */
    private fun list(): List<FileInfo> {
        var files: List<FileInfo> = emptyList()
        repeat(20) {
            var loaded: List<FileInfo>? = null
            ScopedStorage.loadFiles(app, object : ScopedStorage.FilesCallback {
                override fun onFilesLoaded(files: List<FileInfo>) { loaded = files }
            })
            repeat(100) { if (loaded == null) { Thread.sleep(10); StartApp.idle() } }
            files = loaded!!
            if (files.isNotEmpty()) return files
            Thread.sleep(50)
        }
        return files
    }

    @Test
    fun theBroadcastRecordsTheCallUntilTheStopBroadcastAndTheRecordingIsListed() {
        val recorder = startRecording()
        val output = File(shadowOf(recorder).outputPath)
        // <number>_<name>_<date>.mp4 (AAC, the default format)
        assertTrue(output.name, output.name.matches(Regex("12345_Ann_\\w{3}-\\d\\d-\\d{4}_\\d\\d-\\d\\d-\\d\\d\\.mp4")))
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadowOf(recorder).audioEncoder)
        val notification = shadowOf(controller.get()).lastForegroundNotification
        assertEquals("PLAYER_SERVICE_CHANNEL_ID", notification.channelId)
        assertEquals(app.getString(R.string.recorderrecording), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Robolectric's MediaRecorder writes no audio: the bytes the device would have recorded
        output.writeBytes(ByteArray(4096))

        broadcast(false)
        assertEquals(CallRecorderService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        controller.destroy()
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).state)
        // the export (in the background) removes the cached file once its bytes are in MediaStore
        repeat(100) { if (output.exists()) Thread.sleep(20) }
        val listed = list().single()
        assertEquals(output.name, listed.name)
        // the recorded bytes moved from the cache into the listed row
        val row = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), listed.durationMillis)
        assertEquals(4096, app.contentResolver.openInputStream(row)!!.use { it.readBytes() }.size)
    }

    @Test
    fun thePhoneGoingIdleStopsTheRecordingAndMarksTheCallRecorded() {
        val recorder = startRecording()
        File(shadowOf(recorder).outputPath).writeBytes(ByteArray(4096))
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE))
        StartApp.idle()
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).state)
        val feature = app.getSharedPreferences("cdoCallRecordFeature", 0)
        assertTrue(feature.getBoolean("wasLastCallRecorded", false))
        assertTrue(feature.getBoolean("isCallLoadingDisabledInHostingApp", false))
        assertEquals(1, list().size)
    }

    @Test
    fun theFileKeepsTheCallersSlashesOutOfItsPathAndLeavesAMissingNameOut() {
        val named = File(shadowOf(startRecording("+1/800", "A/B")).outputPath)
        assertEquals(app.externalCacheDir, named.parentFile)
        assertTrue(named.name, named.name.startsWith("+1_800_A_B_"))
        controller.destroy()
        val unnamed = File(shadowOf(startRecording("555", "")).outputPath)
        assertTrue(unnamed.name, unnamed.name.matches(Regex("555_\\w{3}-\\d\\d-\\d{4}_\\d\\d-\\d\\d-\\d\\d\\.mp4")))
    }

    @Test
    fun aSecondStartFirstSavesTheRunningRecording() {
        val first = File(shadowOf(startRecording()).outputPath).apply { writeBytes(ByteArray(4096)) }
        broadcast(true, "678", "Bob")
        controller.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        assertEquals(listOf(first.name), list().map { it.name })
        controller.destroy()
    }
}
