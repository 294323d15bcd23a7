/*
 * Extension helpers on Activity and Context for checking and requesting runtime permissions,
 * hiding the soft keyboard and showing toasts.
 */
package recorder.Util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

fun Activity.hasPermission(permission: String): Boolean {
    // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as not granted.
    return ContextCompat.checkSelfPermission(this, permission) == 0
}

fun Activity.hasPermissions(permissions: Array<String>): Boolean {
    // Stops at the first permission not granted; an empty array returns true.
    for (permission in permissions) {
        if (!hasPermission(permission)) {
            return false
        }
    }
    return true
}

fun Activity.requestPermissions(permissions: Array<String>, requestCode: Int) {
    ActivityCompat.requestPermissions(this, permissions, requestCode)
}

fun Activity?.hideSoftKeyboard() {
    try {
        // A null receiver or a missing service leaves inputMethodManager null, so the call does
        // nothing; the flag 0 passes no extra hide flags.
        val inputMethodManager = this?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(this?.currentFocus?.windowToken, 0)
    } catch (exception: Exception) {
        // hiding the keyboard is best-effort
    }
}

fun Context.showToast(text: String, isShort: Boolean){
    Toast.makeText(this, text, if (isShort) Toast.LENGTH_SHORT else Toast.LENGTH_LONG).show()
}

fun Context?.showToastFromResource(stringName: Int, isShort: Boolean){
    // A null context skips the toast instead of throwing.
    if(this != null) showToast(getString(stringName), isShort)
}
