/*
 * Keeps the app's recordings in the shared MediaStore audio collection under Music/<in_app_name>.
 * Q and later place rows by RELATIVE_PATH, while earlier releases use an absolute DATA path in the
 * public Music directory. saveToMediaStore copies a finished local file into a new row and then
 * deletes the file. loadFiles reads those rows back as FileInfo objects, storing each row id in
 * durationMillis, and getUris, deleteRecordings and setAsRingtone turn that field back into
 * content URIs. requestWriteAccess and requestDeleteAccess probe access and hand back a consent
 * IntentSender, and results reach callers through callbacks, an EventBus event or a lambda.
 */
package recorder.scopedStorage

import android.Manifest
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.IntentSender
import android.content.SharedPreferences
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.Log

import callidentifier.record.voice.R

import java.io.File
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
 * Abstract, so it is never instantiated; all behaviour is reached through the StorageUtils
 * companion and the nested callback types.
 */
abstract class ScopedStorage {
    /**
     * Pairs a content URI with the MediaStore row id it was built from, so the delete loop can
     * pass both the URI and an _ID selection.
     */
    data class MediaItem(
        val uri: Uri,
        val id: Long
    )

    companion object StorageUtils {

        /**
         * Returns null when the URI can already be opened read-write, so the caller can delete
         * directly; otherwise returns a sender to launch for user consent. Below Q, or on Q when
         * the failure is not a RecoverableSecurityException, it throws a RuntimeException that
         * wraps the original cause.
         */
        fun requestDeleteAccess(context: Context, uri: Uri): IntentSender? {
            // Probing write access; a failure yields the system consent request
            try {
                // The descriptor is closed at once; opening it is the only test, and a null result
                // counts as success.
                context.contentResolver.openFileDescriptor(uri, "rw")?.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                        // On R and later the consent request is built fresh for this single URI,
                        // whatever exception the probe raised.
                        MediaStore.createDeleteRequest(context.contentResolver, arrayListOf(uri))
                            .intentSender
                    }
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> {
                        // On Q only the exception itself carries a consent intent, so any other
                        // failure type cannot be turned into a request.
                        val currentException = e as? RecoverableSecurityException
                            ?: throw RuntimeException(e.message, e)
                        currentException.userAction.actionIntent.intentSender
                    }
                    else -> {
                        throw RuntimeException(e.message, e)
                    }
                }
            }
            return null
        }

        /**
         * Only uri is probed, but on R and later the consent request covers every entry of
         * uriList. That lets one dialog grant write access to a whole batch when the probed item
         * fails.
         */
        fun requestWriteAccess(context: Context, uriList: List<Uri>, uri: Uri): IntentSender? {
            try {
                context.contentResolver.openFileDescriptor(uri, "rw")?.close()
            } catch (e: Exception) {
                e.printStackTrace()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    return MediaStore.createWriteRequest(context.contentResolver, uriList)
                        .intentSender
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    val currentException = e as? RecoverableSecurityException
                        ?: throw RuntimeException(e.message, e)
                    return currentException.userAction.actionIntent.intentSender
                } else {
                    throw RuntimeException(e.message, e)
                }
            }
            return null
        }

        /**
         * Returns immediately; the copy runs later on GlobalScope with the IO dispatcher, and the
         * caller is not told whether it succeeded. A missing or zero-length file is silently
         * ignored. The outer try only covers the checks made before launch, not failures inside
         * the coroutine.
         */
        fun saveToMediaStore(context: Context, file: File) {
            try {
                if (file.exists()) {
                    if (file.length() > 0L) {
                        GlobalScope.launch {
                            withContext(Dispatchers.IO) {

                                var uri: Uri? = null
                                val fileName = file.name
                                val mediaContentValues = ContentValues()

                                // On Q and later MediaStore derives the location from
                                // RELATIVE_PATH, so no file is created by hand.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    mediaContentValues.put(
                                        MediaStore.Audio.Media.RELATIVE_PATH,
                                        "Music/${context.getString(R.string.in_app_name)}"
                                    )
                                } else {
                                    // Below Q the row needs a real path in DATA, so an empty
                                    // destination file is created first and the bytes are written
                                    // into it through the resolver below.
                                    try {
                                        val directory =
                                            File(getAppMusicDir(context))

                                        if (!directory.exists())
                                            // mkdir creates only the last directory level, which
                                            // assumes the public Music directory already exists.
                                            directory.mkdir()
                                        val destination =
                                            File(directory.absolutePath + "/" + fileName)
                                        if (!destination.exists()) {
                                            destination.createNewFile()
                                        }

                                        mediaContentValues.put(
                                            MediaStore.Audio.Media.DATA,
                                            destination.absolutePath
                                        )

                                    } catch (e: IOException) {
                                        // If this fails, DATA stays unset and the insert below
                                        // still runs without a path.
                                        e.printStackTrace()
                                    }
                                }

                                mediaContentValues.put(
                                    MediaStore.Audio.Media.ALBUM,
                                    context.getString(R.string.in_app_name)
                                )
                                mediaContentValues.put(
                                    MediaStore.Audio.Media.ARTIST,
                                    context.getString(R.string.in_app_name)
                                )
                                mediaContentValues.put(MediaStore.Audio.Media.TITLE, fileName)
                                mediaContentValues.put(
                                    MediaStore.Audio.Media.DISPLAY_NAME,
                                    fileName
                                )

                                mediaContentValues.put(
                                    MediaStore.Audio.Media.MIME_TYPE,
                                    "audio/wav"
                                )
                                // lastModified is in milliseconds and DATE_MODIFIED in seconds,
                                // e.g. 1700000000123 ms becomes 1700000000.
                                mediaContentValues.put(
                                    MediaStore.Audio.Media.DATE_MODIFIED,
                                    file.lastModified() / 1000
                                )

                                try {
                                    uri = context.contentResolver.insert(
                                        getAudioContentUri(),
                                        mediaContentValues
                                    )
                                    // A null insert result is turned into an exception so the
                                    // shared catch below handles it.
                                    if (uri == null) throw IOException("Failed to create new MediaStore record.")
                                    // The whole file is read into memory and written in one call
                                    // through the descriptor's output stream.
                                    context.contentResolver.openFileDescriptor(uri, "w")
                                        .use { parcelFileDescriptor ->
                                            ParcelFileDescriptor.AutoCloseOutputStream(
                                                parcelFileDescriptor
                                            )
                                                .write(file.readBytes())
                                        }

                                    // The source file is removed only after the write finished, so
                                    // a failed copy leaves the original in place.
                                    file.delete()

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // Removes a row that was inserted but never filled, so no
                                    // empty entry stays visible in the collection.
                                    uri?.let { context.contentResolver.delete(it, null, null) }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun logScan(path: String, uri: Uri) {
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }

        /**
         * java.io.File drops the trailing separator, so the result is <public Music>/<in_app_name>
         * with no final slash; loadFiles appends % to it for a prefix match.
         */
        fun getAppMusicDir(context: Context): String {
            return File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MUSIC
                ).absolutePath + "/" + context.getString(R.string.in_app_name) + "/"
            ).absolutePath
        }

        /**
         * Q and later address the primary external volume explicitly; older releases use the
         * single external audio URI. Every row id in this class is appended to this base.
         */
        fun getAudioContentUri(): Uri {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            }
        }

        /**
         * Falls back to 0 if the application info or its target is unavailable.
         */
        fun getTargetSdkVersion(context: Context): Int {
            val packageManager = context.packageManager

            val appInfo = packageManager.getApplicationInfo(context.packageName, 0)

            Log.d("StorageMigration", "TargetSDK-->" + (appInfo?.targetSdkVersion ?: 0))
            return appInfo?.targetSdkVersion ?: 0
        }


        /**
         * Returns the stored flag, or false when the key has never been written.
         */
        fun isFirstTimeMigration(context: Context): Boolean {
            val preferences: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context)
            return preferences.getBoolean("firstTimeMigration", false)
        }

        /**
         * Each FileInfo.durationMillis holds a MediaStore row id, as set by loadFiles, so the URIs
         * come out in input order. For example, id 42 yields the audio base URI with /42 appended;
         * an empty list gives an empty result.
         */
        fun getUris(list: List<FileInfo>): List<Uri> {
            var itemList = ArrayList<MediaItem>()
            val durationList: MutableList<Long> =
                ArrayList(list.size)
            for (recording in list) {
                durationList.add(recording.durationMillis)
            }

            for (id in durationList) {
                val contentUri = ContentUris.withAppendedId(
                    getAudioContentUri(),
                    id
                )
                itemList.add(MediaItem(contentUri, id))
            }

            var uriList = itemList.map { it.uri }
            return uriList;
        }

        /**
         * Runs on the caller's thread. When the list is empty nothing is deleted and neither the
         * event nor function is fired. Exceptions from query or delete are not caught here and
         * reach the caller.
         */
        fun deleteRecordings(list: List<FileInfo>, context: Context, function: () -> Unit) {

            val collection = getAudioContentUri()

            var itemList = ArrayList<MediaItem>()
            val durationList: MutableList<Long> =
                ArrayList(list.size)
            for (recording in list) {
                durationList.add(recording.durationMillis)
            }

            for (id in durationList) {
                val contentUri = ContentUris.withAppendedId(
                    getAudioContentUri(),
                    id
                )
                itemList.add(MediaItem(contentUri, id))
            }

            if (itemList.isNotEmpty()) {
                val resolver = context.contentResolver

                val projection = arrayOf(
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.SIZE
                )
                // The RELATIVE_PATH filter exists only on Q and later, so older releases query
                // with no selection.
                val selection: String? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        "${MediaStore.Audio.Media.RELATIVE_PATH} LIKE ?" else null

                val selectionArgs = arrayOf("Music/" + context.getString(R.string.in_app_name) + "%")
                val cursor = resolver.query(
                    collection,
                    projection,
                    selection,
                    selectionArgs,
                    null
                )
                // use on a nullable Closeable still runs its block, so the deletes happen even if
                // query returned null.
                cursor.use { singlecursor ->

                    for (item in itemList) {
                        // Both the item URI and an _ID match are given, so each call targets
                        // exactly one row.
                        resolver.delete(item.uri, "${MediaStore.Audio.Media._ID} = ?",
                            arrayOf(item.id.toString())
                        )
                    }
                    // Up to Q the old file paths are rescanned so MediaStore refreshes its view of
                    // them; results are only logged.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {

                        val paths = ArrayList<String>(list.size)
                        for (file in list) {
                            paths.add(file.file.path)
                        }
                        MediaScannerConnection.scanFile(
                            context, paths.toTypedArray(), null
                        ) { path, uri ->
                            logScan(path, uri)
                        }
                    }

                    // Subscribers hear of the finished deletion before the lambda runs, both on
                    // the calling thread.
                    EventBus.getDefault().post(MigrationDoneEvent())
                    function()
                }
            }
        }

        /**
         * Queries on the IO dispatcher and always calls onFilesLoaded on the main thread. The list
         * may be empty or partial if the query throws midway, because the exception is only
         * logged.
         */
        fun loadFiles(context: Context, callback: FilesCallback) {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    Log.d(
                        "StorageMigration",
                        "\n ------------------------- getFilesList -------------------\n"
                    )
                    val recordings = ArrayList<FileInfo>()

                    val audioUri = getAudioContentUri()
                    val resolver = context.contentResolver

                    val projection = arrayOf(
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.DATE_MODIFIED,
                        MediaStore.Audio.Media.SIZE
                    )

                    // Q and later filter by relative folder; older releases match the absolute
                    // DATA path by prefix.
                    val selectionClause = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        "${MediaStore.Audio.Media.RELATIVE_PATH} LIKE ?"
                    } else {
                        "${MediaStore.Audio.Media.DATA} LIKE ?"
                    }

                    val selectionArguments = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        arrayOf("Music/" + context.getString(R.string.in_app_name) + "%")
                    } else {
                        arrayOf(getAppMusicDir(context) + "%")
                    }

                    val dateFormat = SimpleDateFormat(
                        "dd/MM/yyyy, HH:mm:ss",
                        context.resources.configuration.locale
                    )

                    try {
                        // Sorted by DATE_MODIFIED descending, so the callback receives the newest
                        // recording first.
                        resolver.query(
                            audioUri,
                            projection,
                            selectionClause,
                            selectionArguments,
                            "${MediaStore.Audio.Media.DATE_MODIFIED} DESC"
                        )?.use { cursor ->
                            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                            val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                            val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)
                            val dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)

                            while (cursor.moveToNext()) {
                                val id = cursor.getLong(idColumn)
                                val displayName = cursor.getString(nameColumn)
                                val contentUri = ContentUris.withAppendedId(audioUri, id)

                                val fileInfo = FileInfo()
                                // The content URI is handed to MediaFileHelper, and the file it
                                // resolves is what deletes rescan below Q.
                                val resolvedPath = MediaFileHelper.resolvePath(context, contentUri)
                                val resolvedFile = File(resolvedPath)
                                fileInfo.file = resolvedFile

                                val durationText: String
                                val sizeBytes: Int
                                val creation: String

                                // Q and later read duration, size and date straight from the row.
                                // Older releases compute them from the file through
                                // MediaFileHelper and File.length.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    durationText = cursor.getInt(durationColumn).toString()
                                    sizeBytes = cursor.getInt(sizeColumn)
                                    // DATE_MODIFIED is in seconds, so it is scaled to
                                    // milliseconds, e.g. 1700000000 becomes 1700000000000 before
                                    // formatting.
                                    creation = dateFormat.format(Date(cursor.getLong(dateModifiedColumn) * 1000))
                                } else {
                                    durationText = MediaFileHelper.durationOf(resolvedFile, context).toInt().toString()
                                    sizeBytes = resolvedFile.length().toInt()
                                    creation = MediaFileHelper.creationDate(resolvedFile, context)
                                }

                                Log.d("StorageMigration", "content Uri->" + contentUri.path)

                                // The row id is kept here; getUris, deleteRecordings and
                                // setAsRingtone rebuild content URIs from this field.
                                fileInfo.durationMillis = id
                                fileInfo.name = displayName
                                fileInfo.durationText = durationText
                                fileInfo.creation = creation
                                fileInfo.fileSize = sizeBytes.toString()
                                fileInfo.setImageId(0)
                                Log.d("StorageMigration", fileInfo.toString())
                                recordings.add(fileInfo)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    Log.d(
                        "StorageMigration",
                        "\n ------------------------- endFilesList -------------------\n"
                    )
                    withContext(Dispatchers.Main) {
                        callback.onFilesLoaded(recordings)
                    }
                }
            }
        }

        /**
         * P and earlier require the write permission; from Q on only read access is requested, and
         * from T on read access to audio files.
         */
        val storagePermission: String
            get() = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_AUDIO
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }

        /**
         * Rebuilds the row URI from recording.durationMillis, then updates its metadata and makes
         * it the system default for type. The callback runs on the main thread with the updated
         * row count, or 0 when an exception occurs.
         */
        fun setAsRingtone(recording: FileInfo, type: Int, context: Context, callback: CountCallback) {

            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    val uri = ContentUris.withAppendedId(
                        getAudioContentUri(),
                        recording.durationMillis
                    )

                    val fileName = recording.name
                    val mediaContentValues = ContentValues()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        mediaContentValues.put(
                            MediaStore.Audio.Media.RELATIVE_PATH,
                            "Music/" + context.getString(R.string.in_app_name)
                        )
                    }

                    mediaContentValues.put(MediaStore.Audio.Media.TITLE, fileName)
                    mediaContentValues.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName)
                    mediaContentValues.put(MediaStore.Audio.Media.MIME_TYPE, "audio/wav")
                    mediaContentValues.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.in_app_name))
                    // Any type other than TYPE_RINGTONE, including alarm, is flagged as a
                    // notification sound.
                    if (type == RingtoneManager.TYPE_RINGTONE)
                        mediaContentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true)
                    else
                        mediaContentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true)

                    // The modification time is set to now in seconds, replacing the value that
                    // came from the original file.
                    mediaContentValues.put(
                        MediaStore.Audio.Media.DATE_MODIFIED,
                        System.currentTimeMillis() / 1000
                    )

                    try {
                        // Opening read-write acts as an access probe. When the resolver returns
                        // null, the block is skipped and the callback is never called.
                        context.contentResolver.openFileDescriptor(uri, "rw")
                            ?.use { parcelFileDescriptor ->
                                val count: Int = context.contentResolver.update(uri, mediaContentValues, null, null)
                                // A SecurityException here or from update lands in the catch
                                // below, which reports 0.
                                RingtoneManager.setActualDefaultRingtoneUri(context, type, uri)
                                Log.d("StorageMigration", "update RINGTONE called : $count")
                                withContext(Dispatchers.Main) {
                                    callback.onUpdated(count)
                                }
                            }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        withContext(Dispatchers.Main) {
                            callback.onUpdated(0)
                        }
                    }
                }
            }
        }
    }

    /**
     * onUpdated receives the row count from the resolver update, or 0 after a failure, on the main
     * thread.
     */
    interface CountCallback {
        fun onUpdated(recordingId: Int)
    }

    /**
     * Receives the rows from loadFiles on the main thread, newest first, possibly empty.
     */
    interface FilesCallback {
        fun onFilesLoaded(files: List<FileInfo>)
    }

    /**
     * Carries no data; it is posted on EventBus's default bus after deleteRecordings finishes its
     * deletes.
     */
    class MigrationDoneEvent
}
