/*
 * Moves recorded WAV audio between the app's private files and the shared MediaStore audio
 * collection. It places files by RELATIVE_PATH on Android 10 and up, and by absolute DATA paths in
 * the public Music directory below that. exportRecordFile inserts a MediaStore row for a cached
 * recording, writes its bytes in and deletes the cache. getFilesList queries the rows under the
 * app's Music folder and builds FileInfo items whose durationMillis holds the MediaStore row id;
 * getShareUris, setAsTone and deleteFiles later turn that id back into a content URI through
 * getAudioContentUri. Resolver work mostly runs in GlobalScope coroutines on Dispatchers.IO and
 * reports back on Dispatchers.Main, while the request-sender helpers return an IntentSender for
 * the caller to launch when access is missing.
 */
package recorder.scopedStorage

import callidentifier.record.voice.R
import android.Manifest
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.IntentSender
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.os.ParcelFileDescriptor
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

import recorder.shared.FileInfo

/**
 * Holds no state: every helper lives in the companion object, and the nested types are the event
 * and callback shapes those helpers use.
 */
class StorageUtils {
    /**
     * Carries no data; deleteFiles posts one on the default EventBus after its deletes, so
     * subscribers only learn that a deletion happened.
     */
    class MessageEvent()

    /**
     * Pairs a content URI with the row id appended to it; deleteFiles uses the id a second time as
     * the _ID selection argument.
     */
    data class AudioUri(val uri: Uri, val id: Long)

    interface IUpdateSong {
        /**
         * Receives the number of rows the MediaStore update changed, or 0 when setAsTone caught an
         * exception; it is invoked on the main thread.
         */
        fun onSongUpdated(rowUpdated: Int)
    }

    interface IStorageListCallback {
        /**
         * Invoked once on the main thread with the rows found, in DATE_MODIFIED descending order;
         * the list is empty when the query throws or matches nothing.
         */
        fun onFilesLoaded(files: List<FileInfo>)
    }

    interface IFileCopyCallback {
        /**
         * Receives the private copy made by copyFileContent, on the main thread.
         */
        fun onFileCopied(file: File)
    }

    companion object {

        /**
         * Export  [cachedDbFile] recordfile from internal storage of application to Music folder in External Public Storage
         */

        fun exportRecordFile(context: Context, cachedDbFile: File) {
            // Returns at once for a missing or zero-length file. Otherwise the copy runs later on
            // an IO coroutine, so this call returns before the export finishes, and failures
            // inside the coroutine are only printed. The outer catch covers only exceptions raised
            // before or while launching.
            try {
                // Nothing to export for a missing or empty file
                if (!cachedDbFile.exists() || cachedDbFile.length() <= 0L) {
                    return
                }
                GlobalScope.launch {
                    withContext(Dispatchers.IO) {
                        val name = cachedDbFile.name
                        // Null until successfully inserted into MediaStore.
                        val uri = null

                        val values = ContentValues()
                        // On Android 10 and up the row names a folder relative to shared storage,
                        // and MediaStore chooses the absolute location itself.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                            values.put(
                                MediaStore.Audio.Media.RELATIVE_PATH,
                                "Music/${context.getString(R.string.in_app_name)}"
                            )

                        } else {

                            // Below Android 10 the record points at a path in the public Music directory

                            try {
                                // Below Android 10 an empty file is created at the final path
                                // first, and DATA points at it; if that throws, the IOException is
                                // printed and the insert goes on without DATA.
                                val destination = File(getMusicDirectoryPath(context))

                                if (!destination.exists()) destination.mkdir()
                                // An existing file with the same name is reused as the target
                                // rather than renamed.
                                val file = File(destination.absolutePath + "/" + name)
                                if (!file.exists()) file.createNewFile()
                                // Points the MediaStore record at the destination path.
                                values.put(
                                    MediaStore.Audio.Media.DATA, file.absolutePath
                                )
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }

                        // Specify  metadata.
                        values.put(MediaStore.Audio.Media.ALBUM, context.getString(R.string.app_name))
                        values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name))
                        values.put(MediaStore.Audio.Media.TITLE, name)
                        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name)
                        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/wav")
                        // MediaStore dates are in seconds, so the millisecond lastModified is
                        // divided by 1000; for example 5500 ms becomes 5, because integer division
                        // drops the remainder.
                        values.put(
                            MediaStore.Audio.Media.DATE_MODIFIED,
                            cachedDbFile.lastModified() / 1000
                        )

                        // This is the same collection getFilesList queries, and the folder set
                        // above falls under its folder filter.
                        val collection = getAudioContentUri()

                        // Declared outside the try so the catch can tell whether a row was already
                        // inserted and remove it.
                        var insertUri: Uri? = uri

                        try {
                            // A null result from insert becomes an IOException, so it goes through
                            // the same printing and cleanup path as a failed write.
                            insertUri = context
                                .contentResolver
                                .insert(collection, values) ?: throw IOException("Failed to create new MediaStore record.")

                            context
                                .contentResolver
                                .openFileDescriptor(insertUri, "w")
                                .use {
                                    // The whole cached file is read into memory and written
                                    // through the descriptor; use closes the descriptor when the
                                    // block ends.
                                    ParcelFileDescriptor.AutoCloseOutputStream(it).write(cachedDbFile.readBytes())
                                }

                            // The cached copy is deleted only after the write returned without
                            // throwing, so a failed export keeps the original.
                            cachedDbFile.delete()

                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Removes the row when writing failed, so the collection does not list
                            // an entry without the recording's bytes.
                            insertUri?.let { orphanUri ->
                                // Don't leave an orphan entry in the MediaStore
                                context.contentResolver.delete(orphanUri, null, null)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Logs the result of a media scan
        private fun logScanResult(path: String, uri: Uri?) {
            // Called from the MediaScannerConnection callback in deleteFiles; a null uri is logged
            // as it is.
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }

        /**
         * Builds the absolute path of the app's folder inside the public Music directory, named by
         * the in_app_name string. Wrapping the path in File and taking absolutePath drops the
         * trailing slash. It is the export destination below Android 10, and with a % suffix it is
         * the DATA prefix filter in getFilesList.
         */
        fun getMusicDirectoryPath(context: Context): String {
            val dir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                    .absolutePath + "/" + context.getString(R.string.in_app_name) + "/"
            )
            return dir.absolutePath
        }

        /**
         * getAudioContentUri
         * Q (29) and up uses the "external_primary" volume.
         *
         * @return Uri of the audio collection.
         */

        fun getAudioContentUri(): Uri {
            // Both branches give the external audio collection; on Android 10 and up it is pinned
            // to the primary external volume, so inserts and id-based URIs address the same
            // volume.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
        }

        // Queries the recordings in the app's Music folder and hands them to the listener on the main thread
        fun getFilesList(context: Context, listener: IStorageListCallback) {
            // The query runs on the IO dispatcher, and the listener is then called once on the
            // main thread with whatever items were collected, even after the query threw.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    Log.d("StorageMigration", "\n ------------------------- getFilesList -------------------\n")

                    val filesList = ArrayList<FileInfo>()

                    // MediaStore.Audio.Media.RELATIVE_PATH + " LIKE ?" for External Volumes is supported with Android 10.

                    val uri = getAudioContentUri()
                    val contentResolver = context.contentResolver

                    // DATE_MODIFIED and SIZE are read from the cursor only on Android 10 and up;
                    // older versions take them from the resolved file.
                    val projection = arrayOf(
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.DATE_MODIFIED,
                        MediaStore.Audio.Media.SIZE
                    )
                    // Show only audios that are in the app's Music folder.
                    val selection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        MediaStore.Audio.Media.RELATIVE_PATH + " LIKE ?"
                    } else {
                        MediaStore.Audio.Media.DATA + " LIKE ?"
                    }
                    // Both arguments end in %, so LIKE matches by prefix and files in subfolders
                    // of the app's folder match as well.
                    val selectionArgs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        arrayOf("Music/${context.getString(R.string.in_app_name)}%")
                    } else {
                        arrayOf("${getMusicDirectoryPath(context)}%")
                    }

                    // Formats DATE_MODIFIED as day/month/year with 24-hour time, in the locale of
                    // the current configuration.
                    val date = SimpleDateFormat(
                        "dd/MM/yyyy, HH:mm:ss",
                        context.resources.configuration.locale
                    )

                    try {
                        val query = contentResolver.query(
                            uri, projection, selection, selectionArgs, "${MediaStore.Audio.Media.DATE_MODIFIED} DESC"
                        )

                        // use closes the cursor after the loop; a null cursor skips the block and
                        // leaves the list empty.
                        query?.use { cursor ->
                            // Cache column indices.
                            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                            // getColumnIndexOrThrow throws when a column is missing, and the outer
                            // catch then hands an empty list to the listener.
                            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                            val dateModifiedCol = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)

                            // Each row becomes one FileInfo, added in cursor order, so the list
                            // keeps the newest-first sort.
                            while (cursor.moveToNext()) {
                                // Get values of columns for a given audio.
                                val id = cursor.getLong(idColumn)
                                val displayName = cursor.getString(nameColumn)

                                // The row id appended to the collection URI; getShareUris,
                                // setAsTone and deleteFiles rebuild the same URI from the stored
                                // id.
                                val contentUri = ContentUris.withAppendedId(
                                    getAudioContentUri(),
                                    id
                                )
                                val item = FileInfo()

                                // Get file from Uri
                                val file = File(MediaFileHelper.resolvePath(context, contentUri))
                                item.file = file

                                var duration: String
                                var size: Int
                                var dateModified: String

                                // On Android 10 and up the cursor supplies duration, size and
                                // date; below it they are taken from the resolved file through
                                // MediaFileHelper.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    duration = cursor.getInt(durationColumn).toString()
                                    size = cursor.getInt(sizeColumn)
                                    // DATE_MODIFIED holds seconds while Date expects milliseconds,
                                    // hence the factor of 1000.
                                    dateModified =
                                        date.format(Date(1000 * cursor.getLong(dateModifiedCol)))

                                } else {

                                    // Fetch Duration from file
                                    duration = MediaFileHelper.durationOf(file, context).toInt().toString()
                                    size = file.length().toInt()
                                    dateModified = MediaFileHelper.creationDate(file, context)
                                }

                                Log.d("StorageMigration", "content Uri->" + contentUri.path)

                                // The MediaStore row id is stored in durationMillis; the share,
                                // tone and delete helpers read it back from there.
                                item.durationMillis = id
                                item.name = displayName
                                // durationText gets the raw number as a string, with no time
                                // formatting.
                                item.durationText = duration
                                item.creation = dateModified
                                item.fileSize = size.toString()

                                item.setImageId(0)

                                Log.d("StorageMigration", item.toString())
                                // Stores column values and the contentUri in a local object
                                // that represents the media file.
                                filesList += item
                            }
                        }
                    } catch (e: Exception) {
                        // Items added before an exception are kept and still delivered.
                        e.printStackTrace()
                    }

                    Log.d("StorageMigration", "\n ------------------------- endFilesList -------------------\n")
                    // Switching to Main before the callback lets listeners update views directly.
                    withContext(Dispatchers.Main) {
                        listener.onFilesLoaded(filesList)
                    }
                }
            }
        }

        // WRITE_EXTERNAL_STORAGE up to Android 9, READ_EXTERNAL_STORAGE afterwards
        fun getStoragePermission(): String {
            // Android 9 and lower write into the public Music path directly, which needs the write
            // permission; later versions write through MediaStore, so only the read permission is
            // requested.
            return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
        }

        /**
         * Maps each FileInfo's stored row id to its content URI, keeping input order; an empty
         * list gives an empty list.
         */
        fun getShareUris(shareList: List<FileInfo>): List<Uri> {

            val selectedAudios = mutableListOf<AudioUri>()
            val selectedIds = shareList.map { it.durationMillis }
            // Build a content URI for each selected audio
            selectedIds.forEach {
                selectedAudios +=
                    AudioUri(ContentUris.withAppendedId(getAudioContentUri(), it), it)
            }
            return selectedAudios.map { it.uri }
        }

        /**
         * Reads the firstTimeMigration flag from the default shared preferences; it is false when
         * the key was never stored.
         */
        fun isFirstTimeMigration(context: Context): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("firstTimeMigration", false)
        }

        /**
         * Looks up this package's own ApplicationInfo and returns its targetSdkVersion after
         * logging it; 0 is returned if the info comes back null.
         */
        fun getTargetSdkVersion(context: Context): Int {
            val appInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
            Log.d("StorageMigration", "TargetSDK-->${appInfo?.targetSdkVersion ?: 0}")
            return appInfo?.targetSdkVersion ?: 0
        }

        /**
         * Updates an existing row, found by the id in item.durationMillis, so that it carries the
         * flag matching mediaType, then makes that URI the system default for the type. Opening
         * the row read-write first means an access failure throws before any update is made.
         */
        fun setAsTone(item: FileInfo, mediaType: Int, context: Context, listener: IUpdateSong) {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {

                    var id = item.durationMillis

                    val uri = ContentUris.withAppendedId(getAudioContentUri(), id)
                    val displayName = item.name

                    // Specify  metadata.
                    val values = ContentValues()

                    // RELATIVE_PATH is only set on Android 10 and up, where the column is used;
                    // the update re-states the app's Music folder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        values.put(
                            MediaStore.Audio.Media.RELATIVE_PATH,
                            "Music/${context.getString(R.string.in_app_name)}"
                        )
                    }
                    values.put(MediaStore.Audio.Media.TITLE, displayName)
                    values.put(MediaStore.Audio.Media.DISPLAY_NAME, displayName)
                    values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/wav")
                    values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name))

                    // Alarms are flagged as alarms; any other media type other than TYPE_RINGTONE
                    // is flagged as a notification sound.
                    if (mediaType == RingtoneManager.TYPE_RINGTONE) {
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
                    } else if (mediaType == RingtoneManager.TYPE_ALARM) {
                        values.put(MediaStore.Audio.Media.IS_ALARM, true)
                    } else {
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
                    }

                    // Seconds since the epoch, the unit MediaStore uses for DATE_MODIFIED.
                    values.put(MediaStore.Audio.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)

                    try {

                        // If openFileDescriptor returns null, the block is skipped and neither the
                        // update nor the listener runs.
                        context.contentResolver.openFileDescriptor(uri, "rw")
                            ?.use { parcelFileDescriptor ->

                                val rowUpdated = context.contentResolver.update(uri, values, null, null)

                                // If setting the default throws after the update succeeded, the
                                // catch still reports 0 rows to the listener.
                                RingtoneManager.setActualDefaultRingtoneUri(context, mediaType, uri)

                                Log.d("StorageMigration", "update RINGTONE called : $rowUpdated")

                                withContext(Dispatchers.Main) {
                                    listener.onSongUpdated(rowUpdated)
                                }
                            }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            listener.onSongUpdated(0)
                        }
                    }
                }
            }
        }


        /**
         * Probes write access by opening contentUri read-write and closing it at once; null means
         * access is already there. Any exception from the probe, not only a security one, leads to
         * a request: Android 11 and up asks to write all of filesUri, and Android 10 uses the
         * recoverable exception's user action. Older versions rethrow the exception wrapped in a
         * RuntimeException. The caller launches the returned sender.
         */
        fun createWriteRequestSender(context: Context, filesUri: List<Uri>, contentUri: Uri): IntentSender? {
            try {
                context.contentResolver.openFileDescriptor(contentUri, "rw")?.close()
            } catch (securityException: Exception) {
                securityException.printStackTrace()
                val intentSender = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                        MediaStore.createWriteRequest(context.contentResolver,
                            filesUri).intentSender
                    }
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> {
                        // On Android 10 only a RecoverableSecurityException carries an action the
                        // user can approve; any other exception is rethrown wrapped.
                        val recoverableSecurityException = securityException as?
                                RecoverableSecurityException ?: throw RuntimeException(securityException.message, securityException)
                        recoverableSecurityException.userAction.actionIntent.intentSender
                    }
                    else -> throw RuntimeException(securityException.message,
                        securityException)
                }
                return intentSender
            }
            // Reached only when the probe open succeeded, so no user request is needed.
            return null
        }

        /**
         * Uses the same probe as createWriteRequestSender, but on Android 11 and up it asks the
         * user to delete the single contentUri instead of granting write access. Android 10
         * returns the recoverable action, and older versions rethrow.
         */
        fun createDeleteRequestSender(context: Context, contentUri: Uri): IntentSender? {
            try {
                context.contentResolver.openFileDescriptor(contentUri, "rw")?.close()
            } catch (securityException: Exception) {
                securityException.printStackTrace()
                val intentSender = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                        MediaStore.createDeleteRequest(
                            context.contentResolver,
                            arrayListOf(contentUri)
                        )
                            .intentSender
                    }
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> {
                        val recoverableSecurityException =
                            securityException as?
                                    RecoverableSecurityException ?: throw RuntimeException(
                                securityException.message,
                                securityException
                            )
                        recoverableSecurityException.userAction.actionIntent.intentSender
                    }
                    else -> throw RuntimeException(securityException.message,
                        securityException)
                }
                return intentSender
            }

            return null
        }

        /**
         * Delete the audio files from the public external storage and post a [MessageEvent].
         */

        fun deleteFiles(deletionList: List<FileInfo>, context: Context, callBack: () -> Unit) {

            // Runs on the caller's thread with no coroutine, so the query, every delete, the event
            // and callBack all complete before it returns.
            val uri = getAudioContentUri()
            val selectedAudios = mutableListOf<AudioUri>()
            val selectedIds = deletionList.map { it.durationMillis }
            // Build a content URI for each selected audio
            selectedIds.forEach {
                selectedAudios +=
                    AudioUri(ContentUris.withAppendedId(getAudioContentUri(), it), it)
            }

            // An empty deletionList does nothing: no delete runs, no event is posted and callBack
            // is not called.
            if (selectedAudios.isNotEmpty()) {
                val contentResolver = context.contentResolver
                val collection = uri

                val projection = arrayOf(
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE
                )

                // Restrict to the app's Music folder on Android 10 and up.
                val selection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaStore.Video.Media.RELATIVE_PATH + " LIKE ?"
                } else {
                    null
                }
                // Below Android 10 the query has no folder filter and spans the whole audio
                // collection.
                val selectionArgs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    arrayOf("Music/${context.getString(R.string.in_app_name)}%")
                } else {
                    null
                }

                // use accepts a nullable receiver, so the deletes run even if the query returns
                // null. Each delete pairs the row's own URI with an _ID = ? selection on the same
                // id, so a call matches at most that row.
                contentResolver.query(
                    collection,
                    projection,
                    selection,
                    selectionArgs,
                    null
                ).use { cursor ->

                    selectedAudios.forEach { video ->

                        contentResolver.delete(
                            video.uri, "${MediaStore.Audio.Media._ID} = ?",
                            arrayOf(video.id.toString())
                        )
                    }

                    // On Android 10 and below, rescan the deleted paths.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        // scanFile returns at once, and its results reach logScanResult later,
                        // possibly after callBack has already run.
                        val paths = mutableListOf<String>()
                        for (i in deletionList) {
                            paths.add(i.file.path)
                        }
                        MediaScannerConnection.scanFile(
                            context,
                            paths.toTypedArray(), null
                        ) { path, uri ->

                            logScanResult(path, uri)

                        }

                    }
                    // Notify subscribers that files were deleted
                    EventBus.getDefault().post(MessageEvent())

                    // An exception from any delete skips both the event and callBack and
                    // propagates to the caller.
                    callBack()
                }
            }
        }

        /**
         * Copies the content at uri into a file named fileName under filesDir, then hands that
         * File to the callback on the main thread. Below Android 10 it reads the whole stream into
         * memory and writes it through a descriptor opened on the file's URI. From 10 on it
         * streams with FileUtils.copy, which that API level added. deleteOnExit then registers the
         * file for removal when the VM exits.
         */
        @Suppress("BlockingMethodInNonBlockingContext")
        fun copyFileContent(context: Context, uri: Uri, fileName: String, callback: IFileCopyCallback) {
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // A null stream ends the coroutine, so the callback is never called.
                    val inputStream =
                        context.contentResolver.openInputStream(uri) ?: return@withContext

                    // createNewFile does nothing when the file exists; both branches then open the
                    // same file for writing.
                    val file = File(context.filesDir, fileName)
                    if (!file.exists()) file.createNewFile()

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // The outer use closes the source stream once the nested descriptor write
                        // has finished.
                        inputStream.use {

                            /**
                             * FileDescriptor is an opaque handle that represents opening a file.
                             */
                            context
                                .contentResolver
                                .openFileDescriptor(Uri.fromFile(file), "w")
                                .use {
                                    // Write the whole input through the descriptor
                                    ParcelFileDescriptor.AutoCloseOutputStream(it).write(
                                        inputStream.readBytes()
                                    )
                                }
                        }
                    } else {
                        inputStream.use { input ->
                            FileOutputStream(file).use { FileUtils.copy(input, it) }
                        }
                    }
                    file.deleteOnExit()

                    // Reached only after the copy returned without throwing, since no catch
                    // surrounds the writes.
                    withContext(Dispatchers.Main) {
                        callback.onFileCopied(file)
                    }
                }
            }
        }

    }

}
