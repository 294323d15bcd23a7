/*
 * Worker that copies recordings from a Recorder folder in the external storage root into the
 * MediaStore audio collection. doWork reports progress 0 and calls migrateRecordings. It then
 * suspends on the migrated deferred until the copy coroutine ends, or at once when there is
 * nothing to copy, and reports 100. migrateRecordings asks ScopedStorage.loadFiles for the files
 * already present, then copies each old file whose size is not among them into a new MediaStore
 * row. Per-file errors are caught, so the preference flag, the success stat and MigrationDoneEvent
 * follow the loop in every case where it completes.
 */
package recorder.scopedStorage

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.MediaStore

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters

import callidentifier.record.voice.R

import com.calldorado.sdk.DeveloperFeatureHandler

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

import recorder.shared.FileInfo

class StorageMigrationWorker(private val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    // Completed once the copy has ended, or at once when there is nothing to copy.
    private val migrated = CompletableDeferred<Unit>()

    private fun migrateRecordings() {
        // The source folder is always the Recorder directory under the external storage root,
        // whatever its contents.
        val myDirecPath = Environment.getExternalStorageDirectory().absolutePath + "/Recorder"
        val f = File(myDirecPath)
        if (f.exists() && f.canRead()) {
            val files = f.listFiles()
            // listFiles returns null when the path is not a directory or cannot be read; that case
            // and an empty folder take the early completion below.
            if (files != null && files.isNotEmpty()) {
                DeveloperFeatureHandler.sendStat("migration_start", "IN_APP_EVENT")
                val audioCollection =
                    ScopedStorage.getAudioContentUri()
                val resolver = context.contentResolver
                ScopedStorage.loadFiles(context, object : ScopedStorage.FilesCallback{
                    override fun onFilesLoaded(list: List<FileInfo>) {
                        // Only sizes are collected, so a file counts as already migrated when its
                        // byte length matches any existing entry, regardless of name.
                        val filesStorage = list.map { it.fileSize }
                        val newRecordingDirec =
                            File(ScopedStorage.getAppMusicDir(context))
                        // mkdir creates only the last path segment; the directory path is used for
                        // the DATA column on releases before Q.
                        if (!newRecordingDirec.exists()) {
                            newRecordingDirec.mkdir()
                        }
                        // The copy runs on the IO dispatcher inside a launched coroutine, outside
                        // the loadFiles callback; doWork waits for its end.
                        GlobalScope.launch {
                            withContext(Dispatchers.IO) {
                                // Loops over the old folder's files in listFiles order; each file
                                // is handled in its own try block, so one failure does not stop
                                // the rest.
                                for (i in files.indices) {
                                    // The length is compared as a decimal string; for example a
                                    // 48000-byte file is skipped when some loaded entry has
                                    // fileSize "48000".
                                    if (!filesStorage.contains(files[i].length().toString())) {
                                        val fileName = files[i].name
                                        val file = File(newRecordingDirec.absolutePath + "/" + fileName)
                                        if (file.exists()) {
                                            file.createNewFile()
                                        }
                                        val contentValues = ContentValues()
                                        // From Q on the row is placed by relative path under Music
                                        // and the app name; older releases take the absolute file
                                        // path instead.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            contentValues.put(
                                                MediaStore.MediaColumns.RELATIVE_PATH, "Music/" +
                                                        context.getString(R.string.in_app_name)
                                            )
                                        } else {
                                            contentValues.put(
                                                MediaStore.MediaColumns.DATA,
                                                file.absolutePath
                                            )
                                        }
                                        contentValues.put(
                                            MediaStore.MediaColumns.ALBUM, context.getString(R.string
                                                .in_app_name))
                                        contentValues.put(MediaStore.MediaColumns.TITLE, fileName)
                                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav")
                                        // DATE_ADDED is in seconds, so the millisecond clock is
                                        // divided by 1000; for example 12345 ms becomes 12.
                                        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
                                        var item: Uri? = null
                                        try {
                                            item = resolver.insert(audioCollection, contentValues)

                                            // Write data into the new audio file.
                                            if (item == null) {
                                                // Turning a null insert into an exception sends it
                                                // to the same catch as copy errors.
                                                throw IOException("Failed to create new MediaStore record.")
                                            }
                                            // A null descriptor makes the !! throw, which the
                                            // catch below also handles, deleting the new row.
                                            resolver.openFileDescriptor(item, "rw")!!.use { pfd ->
                                                FileOutputStream(pfd.fileDescriptor).use { out ->
                                                    FileInputStream(files[i]).use { `in` ->
                                                        val buf = ByteArray(2048)
                                                        var len: Int
                                                        // read returns -1 at end of stream, which ends the
                                                        // loop. A 5000-byte file is written as 2048, 2048
                                                        // and 904 bytes.
                                                        while (`in`.read(buf).also { len = it } > 0) {
                                                            out.write(buf, 0, len)
                                                        }
                                                        // The streams are closed when the use blocks end.
                                                    }
                                                }
                                            }
                                        } catch (e: Exception) {
                                            // Only this file is abandoned; the loop then moves on
                                            // to the next one.
                                            DeveloperFeatureHandler.sendStat("migration_exception", "IN_APP_EVENT")
                                            e.printStackTrace()
                                            if (item != null) {
                                                // Don't leave an orphan entry in the MediaStore
                                                resolver.delete(item, null, null)
                                            }
                                        }
                                    }
                                }
                                // Runs after the loop even if some files failed, marking
                                // firstTimeMigration as true.
                                PreferenceManager.getDefaultSharedPreferences(context)
                                    .edit()
                                    .putBoolean("firstTimeMigration", true).apply()
                                DeveloperFeatureHandler.sendStat("migration_success", "IN_APP_EVENT")
                                // Posted from the IO dispatcher thread, not the main thread.
                                EventBus.getDefault().post(ScopedStorage.MigrationDoneEvent())
                            }
                        }.invokeOnCompletion { migrated.complete(Unit) }
                    }
                })
                // Returning here leaves migrated to invokeOnCompletion, which fires whether the
                // coroutine ends normally, by exception or by cancellation.
                return
            }
        }
        // Nothing to copy: completing here lets doWork resume at once.
        migrated.complete(Unit)
    }

    /**
     * Reports progress 0 before migrateRecordings and 100 once its copy has ended.
     */
    override suspend fun doWork(): Result {
        // The progress value is stored under the key "Progress" in both updates.
        val progressData = Data.Builder()
            .put("Progress", 0)
            .build()
        setProgress(progressData)
        migrateRecordings()
        // Without this await, doWork would report 100 and succeed while the launched copy still
        // runs.
        migrated.await()
        val finishedProgressData = Data.Builder()
            .put("Progress", 100)
            .build()
        setProgress(finishedProgressData)
        return Result.success()
    }

    companion object

}
