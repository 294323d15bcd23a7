package recorder

import android.app.Application
import androidx.work.Configuration
import com.calldorado.inappupdate.InAppUpdateManager
import com.calldorado.sdk.DeveloperFeatureHandler
import com.google.firebase.FirebaseApp
import recorder.Util.ProcessUtils

/**
 * The app's start. Every screen extends InAppUpdateActivity, which needs InAppUpdateManager, and the
 * SDK starts only through DeveloperFeatureHandler.initialize; both run on the main process only.
 * Firebase (read by isMainProcess) and WorkManager (scheduled by InAppUpdateManager.init) are set up
 * here rather than by the libraries' start-up providers, which not every host runs.
 */
class RecorderApplication : Application(), Configuration.Provider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        if (!ProcessUtils.isMainProcess()) return
        InAppUpdateManager.init(this)
        DeveloperFeatureHandler.initialize(this)
    }
}
