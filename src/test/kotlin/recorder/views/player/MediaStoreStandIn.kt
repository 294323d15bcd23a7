/*
 * Serves audio rows from a SQLite table held in memory and keeps them in step with real files
 * under external storage. Each call reaches the same table, db, created in onCreate. query rescans
 * every file first, so size, duration and date_modified follow the disk. insert creates an empty
 * file at the path it derives from relative_path and _display_name, and update renames files whose
 * derived path changed. delete removes files before rows, and openFile opens the file stored in a
 * row's _data.
 */
package recorder.views.player

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.io.RandomAccessFile

/**
 * Stands in for the system's media provider (authority "media") under Robolectric, audio rows only: rows in
 * SQLite, each file at <external storage>/<relative_path>/<display_name> (its _data). As on a device the provider
 * fills the read-only columns itself (_size, duration of a WAV file, date_modified in seconds from the file) and
 * ignores values an app puts there; a new display name or folder moves the file.
 */
class MediaStoreStandIn : ContentProvider() {
    /**
     * Created with no path in onCreate, so the table exists only in memory and starts empty for
     * every new provider instance.
     */
    private lateinit var db: SQLiteDatabase
    /**
     * writable strips these from every insert and update, so only scan and the path logic ever set
     * them.
     */
    private val readOnly = listOf("_size", "duration", "date_modified", "date_added", "_data")

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        // is_ringtone and is_notification default to 0, so they read 0 until an update sets them.
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, title TEXT, " +
            "relative_path TEXT, _data TEXT, mime_type TEXT, album TEXT, artist TEXT, duration INTEGER, _size INTEGER, " +
            "date_added INTEGER, date_modified INTEGER, is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0)")
        return true
    }

    private fun where(uri: Uri, selection: String?): String? {
        // An id URI such as ".../media/7" with selection "x = ?" gives "_id = 7 AND (x = ?)". A
        // collection URI, whose last segment is not a number, passes the selection through
        // unchanged; a null selection then matches every row.
        val id = uri.lastPathSegment?.toLongOrNull() ?: return selection
        return "_id = $id" + (selection?.let { " AND ($it)" } ?: "")
    }

    /**
     * Copies the values, so the caller's ContentValues is left unchanged; null becomes an empty
     * set.
     */
    private fun writable(values: ContentValues?) = ContentValues(values ?: ContentValues()).apply { readOnly.forEach { remove(it) } }

    /**
     * A null folder falls back to Music, so folder null and name "a.wav" give <external
     * storage>/Music/a.wav.
     */
    private fun pathOf(folder: String?, name: String?) =
        File(Environment.getExternalStorageDirectory(), "${folder ?: "Music"}/$name").absolutePath

    /** What the media scanner finds in each file. */
    private fun scan() {
        // Rescans every row on each query, not only the rows being queried.
        db.rawQuery("SELECT _id, _data FROM audio", null).use { c ->
            while (c.moveToNext()) {
                val file = File(c.getString(1))
                // Offset 28 of the 44-byte WAV header holds the byte rate, little-endian, while
                // readInt reads big-endian, hence reverseBytes. Files of 44 bytes or fewer get
                // rate 0, which avoids dividing by zero.
                val byteRate = if (file.length() > 44) RandomAccessFile(file, "r").use { it.seek(28); Integer.reverseBytes(it.readInt()) } else 0
                // Duration in ms is (length − 44) × 1000 / byteRate. For example, 960,044 bytes at
                // 16,000 bytes/s give 60,000. A missing file gives length 0 and lastModified 0.
                db.execSQL("UPDATE audio SET _size = ?, duration = ?, date_modified = ? WHERE _id = ?", arrayOf<Any>(
                    file.length(), if (byteRate > 0) (file.length() - 44) * 1000 / byteRate else 0, file.lastModified() / 1000, c.getLong(0)))
            }
        }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        // Rescanning first means a file whose modification time changed since insert is reported
        // with its current date_modified.
        scan()
        return db.query("audio", projection, where(uri, selection), args, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = writable(values)
        // _data is always derived here; any _data the caller sent was removed by writable.
        row.put("_data", pathOf(row.getAsString("relative_path"), row.getAsString("_display_name")))
        // Seconds, as MediaStore stores date_added.
        row.put("date_added", System.currentTimeMillis() / 1000)
        // Creates the empty file so a later openFile for writing finds it. createNewFile leaves an
        // existing file untouched.
        File(row.getAsString("_data")).apply { parentFile!!.mkdirs(); createNewFile() }
        // db.insert returns the new row id, or -1 on failure, which then ends up in the returned
        // URI.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), db.insert("audio", null, row))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        val count = db.update("audio", writable(values), where(uri, selection), args)
        // Compares every row's derived path with its _data after the update, not only the rows
        // just changed.
        db.rawQuery("SELECT _id, _data, relative_path, _display_name FROM audio", null).use { c ->
            while (c.moveToNext()) {
                val moved = pathOf(c.getString(2), c.getString(3))
                // Rows whose name and folder are unchanged keep their file where it is.
                if (moved == c.getString(1)) continue
                File(c.getString(1)).renameTo(File(moved))
                db.execSQL("UPDATE audio SET _data = ? WHERE _id = ?", arrayOf<Any>(moved, c.getLong(0)))
            }
        }
        return count
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        // The paths are read before the rows go, because they cannot be found once the rows are
        // deleted.
        db.query("audio", arrayOf("_data"), where(uri, selection), args, null, null, null).use { c ->
            while (c.moveToNext()) File(c.getString(0)).delete()
        }
        return db.delete("audio", where(uri, selection), args)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // An id with no row throws FileNotFoundException, which the caller of openFileDescriptor
        // receives.
        val path = db.query("audio", arrayOf("_data"), where(uri, null), null, null, null, null).use { c ->
            if (c.moveToFirst()) c.getString(0) else throw java.io.FileNotFoundException(uri.toString())
        }
        // parseMode turns mode strings such as "r" or "rw" into the descriptor flags.
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    /**
     * Every URI reports the same type, whatever its row holds.
     */
    override fun getType(uri: Uri): String = "audio/wav"
}
