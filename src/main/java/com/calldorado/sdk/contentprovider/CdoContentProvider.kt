/*
 * Answers one cross-process question through call: whether the caller runs in the same process as
 * this provider, by comparing the pid string the caller passes with the pid read when this
 * instance was built. The other ContentProvider operations hold no data: query, getType and insert
 * return null, and delete and update return 0.
 */
package com.calldorado.sdk.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

class CdoContentProvider : ContentProvider() {

    /**
     * The pid is read once per instance; if myPid throws, this stays null and call then reports
     * every caller as the main process.
     */
    private val currentPid = try {
        android.os.Process.myPid().toString()
    } catch (exception: Exception) {
        null
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri, projection: Array<out String>?,
        selection: String?, selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    // The caller passes its pid as arg; a match (or a missing pid) means it runs in this process.
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val result = Bundle()
        // Example: with a provider pid of 1234, arg "1234" gives true, arg "5678" gives false and
        // a null arg gives true.
        val isMainProcess = currentPid == arg || arg == null || currentPid == null
        result.putBoolean("isMainProcess", isMainProcess)
        return result
    }


}
