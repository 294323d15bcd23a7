package recorder.scopedStorage

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * File facts for the recordings list below Android Q, where the MediaStore row does not give them:
 * the file path behind a content URI, the audio length and the modification date (in the list's
 * "dd/MM/yyyy, HH:mm:ss" form).
 */
object MediaFileHelper {

    /**
     * The DATA column of the MediaStore row, or an empty path when the row has none.
     */
    fun resolvePath(context: Context, uri: Uri): String {
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) ?: ""
            }
        }
        return ""
    }

    /**
     * Length of the audio in milliseconds, 0 when it cannot be read.
     */
    fun durationOf(file: File, context: Context): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, Uri.fromFile(file))
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    fun creationDate(file: File, context: Context): String {
        return SimpleDateFormat("dd/MM/yyyy, HH:mm:ss", context.resources.configuration.locale)
            .format(Date(file.lastModified()))
    }
}
