/*
 * Reacts to phone state broadcasts by passing each relevant state change either to a foreground
 * service or to the search repository. Each broadcast first initializes DeveloperFeatureHandler
 * and records opt-in acceptance if READ_PHONE_STATE is granted. A repeated idle state is dropped,
 * and the last state seen is kept in a companion field shared by all receiver instances. Nothing
 * more happens until opt-in is accepted. After that, if overlays can be drawn, the intent goes to
 * CalldoradoForegroundService; otherwise the repository resolves it.
 */
package com.calldorado.sdk.receivers

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.telephony.TelephonyManager

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi

import com.calldorado.sdk.DeveloperFeatureHandler
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.services.CalldoradoForegroundService
import com.calldorado.sdk.services.ServiceBinder
import com.calldorado.sdk.ui.repository.SearchRepository
import com.calldorado.sdk.util.canDrawOverlays
import com.calldorado.sdk.util.canDrawOverlaysCompat
import com.calldorado.sdk.util.hasPermission

import org.koin.core.component.inject

@OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
class PhoneStateReceiver : BroadcastReceiver(), DiComponent {
    /**
     * Set on each broadcast so the private helpers can reach it, and left null if the system
     * passed no context.
     */
    private var context: Context? = null

    private val preferenceManagerLazy: Lazy<PreferenceStore> = inject()
    val preferenceManager by preferenceManagerLazy

    private val resultRepositoryLazy: Lazy<SearchRepository> = inject()
    private val resultRepository by resultRepositoryLazy

    companion object {
        /**
         * Kept in the companion so it lasts across receiver instances, and it starts at idle so
         * that an idle first broadcast is skipped.
         */
        private var lastState: String = TelephonyManager.EXTRA_STATE_IDLE
    }

    override fun onReceive(context: Context?, intent: Intent) {
        try {
            this.context = context
            if (context != null) {
                DeveloperFeatureHandler.initialize(context)
            }
            enableOptInIfPermitted()

            val optinAccepted = preferenceManager.getBoolean("pref_optin_acceptance", false)

            val state =
                intent.getStringExtra(TelephonyManager.EXTRA_STATE) ?: TelephonyManager.EXTRA_STATE_IDLE
            // Returns only when both checks hold, meaning the state is idle now and was also idle
            // last time. For example, idle after ringing goes on, while idle after idle stops
            // here.
            if(listOf(state == lastState, state == TelephonyManager.EXTRA_STATE_IDLE).all { it }) return

            val canDrawOverlays = context.canDrawOverlaysCompat()

            // Updated before the opt-in check, so state changes are still tracked while calls are
            // being ignored.
            lastState = state

            //Ignoring incoming call if opt in is not accepted by the host app
            if (!optinAccepted) return

            if (canDrawOverlays) {
                startCallService(intent)
            } else {
                resultRepository.resolvePhoneState(intent, false)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun enableOptInIfPermitted() {
        if (context == null) return
        // Acceptance is set only while it is still false and the phone state permission has been
        // granted.
        val isOptinAlreadyAccepted = preferenceManager.getBoolean("pref_optin_acceptance", false)

        if (!isOptinAlreadyAccepted && context!!.hasPermission(Manifest.permission.READ_PHONE_STATE)) {

            DeveloperFeatureHandler.run {
                setOptinAccepted(context!!, true)
            }
        }
    }

    private fun startCallService(intentExtra: Intent) {
        try {
            if (context == null) return
            val intent = Intent(context, CalldoradoForegroundService::class.java).apply {
                putExtra(Intent.EXTRA_INTENT, intentExtra)
            }

            // Below Android O the service is started directly. From O up to, but not including, S
            // it is bound. From S onward it is bound only if overlays are allowed, and otherwise
            // nothing is started.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context!!.startService(intent)
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || context!!.canDrawOverlays()) {
                bindForegroundService(context!!, intent)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Binds the foreground service with the intent and hands the intent to the service once connected
     */
    fun bindForegroundService(context: Context, intent: Intent) {
        try {
            val applicationContext = context.applicationContext
            // Binds through the application context, which lives longer than this receiver.
            applicationContext.bindService(intent, object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    try {
                        if (binder is ServiceBinder) {
                            binder.service?.handleIntent(intent)
                        }

                        // Unbinds right after passing on the intent, so the binding lasts only for
                        // this one hand-off.
                        applicationContext.unbindService(this)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }

                override fun onServiceDisconnected(name: ComponentName?) {}
            }, Context.BIND_AUTO_CREATE)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
