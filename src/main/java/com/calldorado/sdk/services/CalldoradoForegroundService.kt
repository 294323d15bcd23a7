package com.calldorado.sdk.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import com.calldorado.sdk.DeveloperFeatureHandler
import com.calldorado.sdk.R
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.logging.CalldoradoLogger
import com.calldorado.sdk.ui.repository.ScanState
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.ui.ui.AfterCallConfig
import com.calldorado.sdk.ui.ui.wic.WicController
import com.calldorado.sdk.util.PhoneNumberHelper
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Runs while a call lasts: it hands each phone-state intent to SearchRepository, shows the WIC
 * when the call starts, and at the end hides it and opens the after-call screen.
 * PhoneStateReceiver starts it below O and binds it from O on (ServiceBinder); on its first
 * intent it starts itself in the foreground so that it outlives the binding.
 */
class CalldoradoForegroundService : LifecycleService(), SavedStateRegistryOwner, DiComponent {

    private val savedStateController = SavedStateRegistryController.create(this)
    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateController.savedStateRegistry

    private val repository: SearchRepository by inject()
    private val config: AfterCallConfig by inject()
    private val wicController: WicController by inject { parametersOf(this) }
    private val binder = ServiceBinder()
    private var inForeground = false

    override fun onCreate() {
        savedStateController.performRestore(null)
        super.onCreate()
        binder.setService(this)
        repository.getSearchStateLive().observe(this) { state ->
            when (state) {
                is ScanState.Inactive -> if (config.shouldShowWic()) wicController.show()
                is ScanState.Active -> onCallEnded()
                else -> {}
            }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        startInForeground()
        if (intent?.hasExtra(Intent.EXTRA_INTENT) == true) handleIntent(intent)
        return START_NOT_STICKY
    }

    /** Takes the phone-state broadcast carried as EXTRA_INTENT and passes it to the repository. */
    fun handleIntent(intent: Intent) {
        try {
            @Suppress("DEPRECATION")
            val phoneState = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: intent
            if (!inForeground) {
                // Started (not only bound), so the service stays for the whole call.
                ContextCompat.startForegroundService(this, Intent(this, CalldoradoForegroundService::class.java))
            }
            repository.resolvePhoneState(phoneState, true)
        } catch (e: Exception) {
            CalldoradoLogger.debug("7.0_ForegroundService", "handleIntent Exception ${e.message}")
        }
    }

    private fun onCallEnded() {
        wicController.hide()
        if (shouldShowAftercall()) {
            DeveloperFeatureHandler.showAftercall(this, "light_aftercall")
        }
        if (inForeground) {
            @Suppress("DEPRECATION")
            stopForeground(true)
            inForeground = false
        }
        stopSelf()
    }

    /**
     * The after-call shows unless the config disables it or hides the WIC, the call was to an
     * emergency number, or the user switched it off for this kind of call in the SDK settings.
     */
    private fun shouldShowAftercall(): Boolean =
        config.aftercallMode != AfterCallConfig.AftercallMode.DISABLED &&
                config.shouldShowWic() && config.shouldShowForCall() &&
                !PhoneNumberHelper.instance.isEmergencyNumber(this, SearchRepository.getCurrentCall().contact.number)

    private fun startInForeground() {
        if (inForeground) return
        try {
            val channelId = "cdo_call_service"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getSystemService(NotificationManager::class.java).createNotificationChannel(
                    NotificationChannel(channelId, getString(R.string.cdo_aftercall_channel), NotificationManager.IMPORTANCE_LOW)
                )
            }
            val notification = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.reminder_notification_icon)
                .setContentTitle(getString(R.string.cdo_call_service_title))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build()
            startForeground(NOTIFICATION_ID, notification)
            inForeground = true
        } catch (e: Exception) {
            CalldoradoLogger.debug("7.0_ForegroundService", "startForeground Exception ${e.message}")
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 24271
    }
}
