/*
 * Reports the current process name and decides whether code runs in the main process, with a
 * remote-config flag able to force that answer.
 */
package recorder.Util

import android.app.Application
import android.os.Build
import callidentifier.record.voice.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object ProcessUtils {

    // Before API 28 the process name is only reachable through ActivityThread
    @JvmStatic
    fun getProcessName(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        try {
            return Class.forName("android.app.ActivityThread")
                .getDeclaredMethod("currentProcessName")
                .invoke(null) as String?
        } catch (e: Exception) {
            // A failed reflective lookup is printed and falls through to a null name.
            e.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun isMainProcess(): Boolean {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance().apply {
            setDefaultsAsync(R.xml.remote_config_defaults)
        }
        // When the flag is true, the process name is never read.
        if (firebaseRemoteConfig.getBoolean("only_use_main_process")) {
            return true
        }

        val processName = getProcessName()
        // A null name counts as main, while a name such as "app:calldorado_lookup" returns false.
        return !(processName != null && (processName.contains("raltatia_sdk")
                || processName.contains("calldorado_lookup"))
                )
    }
}
