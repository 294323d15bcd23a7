package recorder

import android.app.Application
import com.calldorado.inappupdate.InAppUpdateManager
import com.calldorado.sdk.DeveloperFeatureHandler
import recorder.Util.ProcessUtils

/**
 * The app's start. Every screen extends InAppUpdateActivity, which needs InAppUpdateManager, and the
 * SDK starts only through DeveloperFeatureHandler.initialize; both run on the main process only.
 */
class RecorderApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        if (!ProcessUtils.isMainProcess()) return
        InAppUpdateManager.init(this)
        DeveloperFeatureHandler.initialize(this)
    }
}
