/*
 * Each test builds fresh process state in setUp, with a new media provider, WorkManager and
 * EventBus and a fixed 60 s player duration. record writes a WAV file to the cache and exports it
 * the way the app does. openRecordingsTab starts the app, creates the single PlayerService, routes
 * the fragment's binding to it, selects the tab and delivers queued service starts. That call must
 * come first, because main, player, tapAction and sheet depend on it. Tests then drive rows, the
 * bottom sheet, dialogs and notification actions, and check the adapter's items, MediaStore rows,
 * files and Settings.System values.
 */
package recorder.views.player

import android.app.Activity
import android.app.AlertDialog
import android.app.AppOpsManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import callidentifier.record.voice.R
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import recorder.MainActivity
import recorder.StartApp
import recorder.Util.FileSizeFormatter
import recorder.ads.appendAdsToList
import recorder.ads.getScreenHeight
import recorder.scopedStorage.ScopedStorage
import recorder.scopedStorage.StorageMigrationWorker
import recorder.scopedStorage.StorageUtils
import recorder.shared.FileInfo
import recorder.shared.PlayerService
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.TimeZone

/**
 * Tab 1 (recordings) from the app's start: MainActivity as the launcher starts it, the recordings tab tapped, its
 * PlayerService bound and started as Android does (one instance), the media provider stood in by MediaStoreStandIn.
 */
@RunWith(RobolectricTestRunner::class)
class RecordingsTabTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var main: MainActivity
    /**
     * Created once per test in openRecordingsTab; the binding and every delivered start go to this
     * one instance.
     */
    private lateinit var player: ServiceController<PlayerService>
    /**
     * Goes up by one for each delivered start, since each startService gets a new start id.
     */
    private var startId = 0

    @Before
    fun setUp() {
        // Registering again in every test gives a new provider instance and so an empty media
        // table.
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        // process-wide singletons outlive a test in the same sandbox; a device's startup provider initialises WorkManager
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            // WorkManager.initialize throws when an instance already exists, so both static fields
            // are cleared before it runs.
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // The current process's name is given as the default process name, so WorkManager treats
        // this process as its main one.
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build())
        // Clears subscribers that earlier tests' activities and fragments registered, so they
        // cannot receive this test's events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Every data source reports a 60,000 ms duration and no preparation delay, which matches
        // the 60 s files that record writes.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
    }

    @After
    fun tearDown() {
        // Only tests that opened the tab have a service to destroy.
        if (::player.isInitialized) player.destroy()
    }

    /** Lets the main thread run (frames too: a pending layout holds messages back) until done, or fails. */
    private fun waitFor(what: String, done: () -> Boolean) {
        // Each round advances the main looper's clock by 10 ms, then sleeps 10 ms of real time for
        // background threads. After 300 rounds, about 3 s of each, the test fails.
        repeat(300) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); if (done()) return; Thread.sleep(10) }
        fail("timed out: $what")
    }

    /** A 60 s WAV (8 kHz, 16 bit, mono) as RecorderService leaves it in the cache, exported the way it exports it. */
    private fun record(name: String, age: Long = 0): File {
        val file = File(app.cacheDir, name)
        // 16,000 bytes per second (8,000 samples × 2 bytes × 1 channel) for 60 s gives 960,000
        // data bytes.
        val data = 16000 * 60
        // Standard 44-byte PCM header: the RIFF size is 36 + data, and 16000 at offset 28 is the
        // byte rate that the provider's scan reads back.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + data)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2)
            .putShort(16).put("data".toByteArray()).putInt(data)
        // The samples are all zero, so the file is 960,044 bytes of silence.
        file.writeBytes(header.array() + ByteArray(data))
        StorageUtils.exportRecordFile(app, file)
        // The export counts as done once the cache file is gone, which is how the export leaves
        // it.
        waitFor("export of $name") { !file.exists() }
        // Moving the modification time back makes the file older, because the provider reads
        // date_modified from the file on each query. For example, age 86,400,000 ms is one day.
        return File(Environment.getExternalStorageDirectory(), "Music/Voice Recorder/$name").apply { setLastModified(System.currentTimeMillis() - age) }
    }

    /** MediaStore rows: display name to (id, is_ringtone, is_notification). */
    private fun mediaStore(): Map<String, List<Long>> =
        app.contentResolver.query(ScopedStorage.getAudioContentUri(), arrayOf("_display_name", "_id", "is_ringtone", "is_notification"), null, null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to listOf(c.getLong(1), c.getLong(2), c.getLong(3)) else null }.toMap() }

    private fun openRecordingsTab(): PlayerFragment {
        // The first activity StartApp started is the launcher's MainActivity.
        main = StartApp.startApp(null, null).first() as MainActivity
        player = Robolectric.buildService(PlayerService::class.java).create()
        val intent = Intent(app, PlayerService::class.java)
        // Without this mapping the fragment's bindService would reach no service; with it, it gets
        // the same binder as the controller's instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, PlayerService::class.java), player.get().onBind(intent))
        // Index 1 is the recordings tab.
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        StartApp.idle()
        deliverServiceStarts()
        // single() fails if the tab produced no PlayerFragment or more than one.
        return main.supportFragmentManager.fragments.filterIsInstance<PlayerFragment>().single()
    }

    /** Intents the app started PlayerService with (its own start, the notification's actions) reach the one instance. */
    private fun deliverServiceStarts() {
        while (true) {
            // nextStartedService removes each intent from the queue, so the loop ends when none
            // are left.
            val started = shadowOf(app).nextStartedService ?: break
            // Starts of other services are dropped; PlayerService starts go to the one instance
            // with a new start id.
            if (started.component?.className == PlayerService::class.java.name) player.withIntent(started).startCommand(0, ++startId)
        }
        // Runs the UI updates that the service posted while handling the starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun PlayerFragment.list() = requireView().findViewById<RecyclerView>(R.id.contentRv)
    private fun PlayerFragment.items() = (list().adapter as PlayerAdapter).items
    /**
     * Items that are not FileInfo are the ad rows, listed as "ad".
     */
    private fun PlayerFragment.names() = items().map { (it as? FileInfo)?.name ?: "ad" }
    /** The row's view after a layout pass (without moving the clock). */
    private fun PlayerFragment.row(position: Int): View {
        val list = list()
        // A measure and layout at the current size make RecyclerView bind pending adapter changes.
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, hence the
        // !!.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun PlayerFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    /**
     * The player's notification is looked up by id 1.
     */
    private fun notification(): Notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
    private fun actions() = notification().actions.orEmpty().map { it.title.toString() }
    private fun tapAction(title: String) {
        // Sending the PendingIntent only queues a service start, so deliverServiceStarts must
        // follow.
        notification().actions.first { it.title == title }.actionIntent.send()
        deliverServiceStarts()
    }
    private fun sheet(id: Int) = main.findViewById<TextView>(id)
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun recordingsAreListedNewestFirstAndPlay() {
        // Voice 001 is a day old, Voice 002 a minute old and Voice 003 new, so the newest-first
        // order is 003, 002, 001.
        record("Voice 001.wav", age = 86_400_000)
        record("Voice 002.wav", age = 60_000)
        record("Voice 003.wav")
        val tab = openRecordingsTab()
        waitFor("list") { tab.items().size == 4 }
        StartApp.idle()
        // The ad comes after the second recording, the rule that appendAdsToList is tested for
        // below.
        assertEquals(listOf("Voice 003.wav", "Voice 002.wav", "ad", "Voice 001.wav"), tab.names())
        // 960,000 data bytes at 16,000 bytes/s make 60 s.
        assertEquals("01:00", tab.row(0).findViewById<TextView>(R.id.textViewtime).text)
        // 960,044 bytes are about 937.5 KiB, shown as 937KB.
        assertEquals("937KB", tab.row(0).findViewById<TextView>(R.id.textViewSize).text)

        tab.row(0).performClick()
        waitFor("playing") { PlayerService.isPlayingState() }
        val seekBar = tab.requireView().findViewById<SeekBar>(R.id.seekBar)
        // The maximum is the 60,000 ms duration that the media player reports.
        assertEquals(60_000, seekBar.max)
        assertEquals("Voice 003.wav", tab.text(R.id.textPlayingSong))
        assertEquals("01:00", tab.text(R.id.textFinalTime))
        assertEquals(listOf("Pause", "Stop"), actions())
        waitFor("progress") { seekBar.progress > 0 }
        // Half a second of clock lets the player's progress updates run before the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // a second tap pauses; the notification's actions play, pause and stop
        tab.row(0).performClick()
        waitFor("paused") { PlayerService.isPausedState() }
        assertEquals(listOf("Play", "Stop"), actions())
        tapAction("Play")
        assertTrue(PlayerService.isPlayingState())
        assertEquals(listOf("Pause", "Stop"), actions())
        tapAction("Pause")
        assertTrue(PlayerService.isPausedState())
        tapAction("Stop")
        // Stop resets the position to 0 and leaves the service in its paused state, not a separate
        // stopped one.
        waitFor("stopped") { seekBar.progress == 0 }
        assertTrue(PlayerService.isPausedState())
        assertEquals("Play", actions().first())

        // played again and dragged to 0:59, it ends by itself a second later
        tapAction("Play")
        assertTrue(PlayerService.isPlayingState())
        // Setting progress from code is not a user change, so the listener is then called directly
        // with fromUser true, as a drag would call it.
        seekBar.progress = 59_000
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 59_000, true)
        assertEquals("00:59", tab.text(R.id.textCounterTimer))
        // From 59,000 the player reaches its 60,000 ms end, completes by itself and resets the bar
        // and counter.
        waitFor("end") { !PlayerService.isPlayingState() && seekBar.progress == 0 }
        assertEquals("00:00", tab.text(R.id.textCounterTimer))
    }

    @Test
    fun playbackGoesOnAcrossATabSwitch() {
        record("Voice 001.wav")
        val tab = openRecordingsTab()
        // The tab must be resumed first, because the loop below waits on isResumed changing.
        waitFor("list") { tab.items().size == 2 && tab.isResumed }
        StartApp.idle()
        tab.row(0).performClick()
        waitFor("playing") { PlayerService.isPlayingState() }
        // tab 0 pauses the recordings page, tab 1 resumes it
        for (i in listOf(0, 1)) {
            main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)!!.select()
            // Selecting tab 0 leaves the recordings page not resumed, and tab 1 resumes it.
            waitFor("tab $i") { tab.isResumed == (i == 1) }
        }
        // Delivers any starts made while the tabs switched, so the check sees their effect on
        // playback.
        deliverServiceStarts()
        assertTrue(PlayerService.isPlayingState())
        assertEquals("Voice 001.wav", tab.text(R.id.textPlayingSong))
    }

    @Test
    fun externalPlayerOpensTheRecordingInAnotherApp() {
        val file = record("Voice 001.wav")
        // commit writes synchronously, so the preference is set before the tab reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_external_player_key), true).commit()
        val tab = openRecordingsTab()
        waitFor("list") { tab.items().size == 2 }
        StartApp.idle()
        tab.row(0).performClick()
        // Skips other started activities; if no ACTION_VIEW intent is queued, first throws.
        val view = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("audio/*", view.type)
        // The recording is shared through the app's FileProvider authority, not through a file
        // path.
        assertEquals("callidentifier.record.voice.fileprovider", view.data!!.authority)
        assertEquals(file.name, view.data!!.lastPathSegment)
        assertTrue(!PlayerService.isPlayingState())
    }

    @Test
    fun sheetSharesDeletesAndRenames() {
        record("Voice 001.wav", age = 60_000)
        record("Voice 002.wav")
        val tab = openRecordingsTab()
        waitFor("list") { tab.items().size == 2 }
        StartApp.idle()
        // Ids are read before delete and rename change the table.
        val ids = mediaStore()
        // long-press starts the selection with that row; a tap adds another: share sends both
        assertTrue(tab.row(0).performLongClick())
        tab.row(1).performClick()
        assertTrue(sheet(R.id.bottomSheet_share).isEnabled)
        sheet(R.id.bottomSheet_share).performClick()
        val share = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_SEND_MULTIPLE }
        val uris = share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The last segment of each shared URI is that recording's MediaStore id.
        assertEquals(setOf(ids["Voice 001.wav"]!![0], ids["Voice 002.wav"]!![0]), uris.map { it.lastPathSegment!!.toLong() }.toSet())
        assertEquals("audio/*", share.type)

        // one selected: delete asks, then the row is gone from MediaStore and from the list
        tab.row(1).performClick()
        assertTrue(sheet(R.id.bottomSheet_delete).isEnabled)
        sheet(R.id.bottomSheet_delete).performClick()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A single remaining recording is followed by one ad, as appendAdsToList gives for one
        // row.
        waitFor("delete") { tab.names() == listOf("Voice 001.wav", "ad") }
        assertEquals(listOf("Voice 001.wav"), mediaStore().keys.toList())

        assertTrue(tab.row(0).performLongClick())
        sheet(R.id.bottomSheet_rename).performClick()
        (shadowOf(dialog()).view as EditText).setText("Interview")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("rename") { tab.names() == listOf("Interview.wav", "ad") }
        assertEquals(listOf("Interview.wav"), mediaStore().keys.toList())
        // The provider's update moved the file to the new name on disk.
        assertTrue(File(Environment.getExternalStorageDirectory(), "Music/Voice Recorder/Interview.wav").exists())
    }

    @Test
    fun sheetSetsRingtoneAfterWriteSettingsAndNotificationSound() {
        record("Voice 001.wav")
        val tab = openRecordingsTab()
        waitFor("list") { tab.items().size == 2 }
        StartApp.idle()
        val id = mediaStore().getValue("Voice 001.wav")[0]
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // With the write-settings app op set to errored, the app has no permission to write system
        // settings.
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        assertTrue(tab.row(0).performLongClick())

        // without WRITE_SETTINGS the settings screen opens; back from it with the grant, the ringtone is set
        sheet(R.id.bottomSheet_setAs).performClick()
        (shadowOf(dialog()).view as ListView).performItemClick(null, 0, 0)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.action)
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // The settings screen returns RESULT_CANCELED, and the ringtone is still set, so the
        // permission now held decides, not the result code.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        // The value written to Settings.System is the audio content URI with the row id appended.
        val uri = ScopedStorage.getAudioContentUri().buildUpon().appendPath(id.toString()).build().toString()
        waitFor("ringtone") { Settings.System.getString(app.contentResolver, Settings.System.RINGTONE) == uri }
        // Index 1 is is_ringtone.
        assertEquals(1L, mediaStore().getValue("Voice 001.wav")[1])

        sheet(R.id.bottomSheet_setAs).performClick()
        (shadowOf(dialog()).view as ListView).performItemClick(null, 1, 1)
        waitFor("notification sound") { Settings.System.getString(app.contentResolver, Settings.System.NOTIFICATION_SOUND) == uri }
        // Index 2 is is_notification.
        assertEquals(1L, mediaStore().getValue("Voice 001.wav")[2])
    }

    @Test
    fun oldRecorderFolderMovesIntoMediaStoreOnce() {
        val old = File(Environment.getExternalStorageDirectory(), "Recorder").apply { mkdirs() }
        // A 5,000-byte file in the old Recorder folder.
        File(old, "old.wav").writeBytes(ByteArray(5000))
        val tab = openRecordingsTab()
        // the migration's work ends only once the copy has ended
        val work = { WorkManager.getInstance(app).getWorkInfosByTag(StorageMigrationWorker::class.java.name).get() }
        waitFor("migration work") { work().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
        assertTrue(ScopedStorage.isFirstTimeMigration(app))
        waitFor("migration") { tab.names() == listOf("old.wav", "ad") }
        // The copy keeps all 5,000 bytes.
        assertEquals(5000, File(Environment.getExternalStorageDirectory(), "Music/Voice Recorder/old.wav").length())
        assertEquals(listOf("old.wav"), mediaStore().keys.toList())
    }

    @Test
    fun durationsShowTheSameInEveryTimeZoneAndSizesInKbOrMb() {
        val zone = TimeZone.getDefault()
        try {
            // Kolkata's offset of +5:30 is not a whole hour, so a duration formatted as a clock
            // time in the local zone would show off by that offset. 3,723,000 ms is 1 h 2 min 3 s.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
            assertEquals("1:02:03", FileInfo().formatDuration(3_723_000L))
        } finally {
            TimeZone.setDefault(zone)
        }
        val file = File(app.cacheDir, "size").apply { writeBytes(ByteArray(1536)) }
        // 1,536 bytes are 1.5 KiB, shown as 1KB.
        assertEquals("1KB", FileSizeFormatter.formatFileSize(file))
        file.writeBytes(ByteArray(3 * 1024 * 1024 / 2))
        // 1,572,864 bytes are 1.5 MiB, shown as 1.50MB.
        assertEquals("1.50MB", FileSizeFormatter.formatFileSize(file))
    }

    @Test
    fun adRowFollowsTheSecondRecordingThenOnePerScreen() {
        // An empty list gets no ad, and a single row gets one ad after it.
        assertEquals(listOf<String>(), appendAdsToList(app, listOf(), "ad"))
        assertEquals(listOf("r", "ad"), appendAdsToList(app, listOf("r"), "ad"))
        val rows = appendAdsToList(app, List(60) { "r" }, "ad")
        val ads = rows.indices.filter { rows[it] == "ad" }
        // Index 2 means the first ad follows the first two rows.
        assertEquals(2, ads.first())
        val gaps = ads.zipWithNext { a, b -> b - a }.toSet()
        // One distinct gap means the ads come at a fixed interval.
        assertEquals(1, gaps.size)
        val rowHeight = app.resources.getDimension(R.dimen.list_item_height)
        // a screenful of rows holds one ad
        assertTrue(gaps.single() * rowHeight >= getScreenHeight(app) && (gaps.single() - 1) * rowHeight < getScreenHeight(app))
    }
}
