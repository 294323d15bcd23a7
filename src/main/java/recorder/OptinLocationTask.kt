/*
 * Runs the third-party "optin" hook on a background thread when MainActivity's opt-in reaches its
 * location screen.
 */
package recorder

import android.os.AsyncTask

import recorder.thirdparties.ThirdPartyManager

class OptinLocationTask(private val activity: MainActivity) : AsyncTask<Any?, Any?, Any?>() {
    override fun doInBackground(vararg objects: Any?): Any? {
        ThirdPartyManager.runThirdparties(activity.applicationContext, "optin")
        return null
    }

}
