/*
 * Decides whether the two bundled third-party data SDK wrappers may run, then starts and stops
 * them. It also offers static helpers for ad consent, data clearing, in-app data broadcasts and a
 * daily report worker. isThirdPartyAllowed combines a remote config flag per party with two stored
 * preferences. start schedules the report worker, then on an IO coroutine starts each allowed
 * party. stop ends both parties without consulting any permission. Each party call builds a fresh
 * wrapper instance, so this class keeps no state of its own besides the injected preference store.
 */
package com.calldorado.sdk.thirdparties

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.logging.CalldoradoLogger
import com.calldorado.sdk.preferences.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Implementing DiComponent lets the Koin inject() delegate below resolve PreferenceStore lazily on
 * first access.
 */
class ThirdPartyManager : DiComponent {
    /**
     * Renaming the generated getter keeps the JVM signature getPreferences() free for the explicit
     * public function further down; without it the two would clash.
     */
    @get:JvmName("preferencesDelegate")
    private val preferences: PreferenceStore by inject()

    /**
     * Each constant is handled by one branch of the when in isThirdPartyAllowed, so a new constant
     * needs its own branch there.
     */
    enum class ThirdPartyType {
        UMLAUT,
        TUTELA,
    }

    companion object {
        /**
         * Shared by the companion helpers and by every instance method, which read it through the
         * companion.
         */
        private val TAG = "7.0_ThirdParties"

        fun getTag() = TAG

        /**
         * Ad consent: no consent-form SDK is in this build, so there is no form to prepare; the
         * form step reports done at once and the privacy options open the system ads settings.
         */
        fun initAdsConsent(context: Context) {
            CalldoradoLogger.debug(TAG, "initAdsConsent: no consent form available")
        }

        /**
         * onDone runs synchronously on the caller's thread before this returns, so callers
         * continue straight away.
         */
        fun showConsentForm(context: Context, onDone: () -> Unit) {
            onDone()
        }

        fun showPrivacyOptions(context: Context) {
            try {
                // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as
                // an application context. A missing handler for this action throws, which is
                // caught and logged below.
                context.startActivity(Intent("com.google.android.gms.settings.ADS_PRIVACY").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (exception: Exception) {
                CalldoradoLogger.debug(TAG, "showPrivacyOptions Exception ${exception.message}")
            }
        }

        fun clearData(applicationContext: Context, callback: (Boolean) -> Unit) {
            try {
                // The scope is fire-and-forget, so callback runs on a Default dispatcher thread
                // and not on the main thread. UI callers must switch threads themselves.
                CoroutineScope(Dispatchers.Default).launch {
                    try {
                        // Both results are computed before the check, so Tutela is cleared even
                        // when Umlaut reports false. Tutela's result is true only if it is no
                        // longer running after its stop.
                        val umlautClearData =
                            UmlautThirdParty().clearData(applicationContext)
                        val tutelaClearData =
                            TutelaThirdParty().clearData(applicationContext)
                        // Example: Umlaut true and Tutela false gives callback(false) and a
                        // failure stat with umlaut_cleared "true" and tutela_cleared "false".
                        if (umlautClearData && tutelaClearData) {
                            // The callback fires before the stat event. If the callback throws,
                            // the catch below logs it and no stat is sent.
                            callback(true)
                            CalldoradoSdk.sendStatEvent(
                                "data_clear_success",
                                "CDO_STAT_V7_DATA",
                                HashMap()
                            )
                        } else {
                            callback(false)
                            CalldoradoSdk.sendStatEvent(
                                "data_clear_failure",
                                "CDO_STAT_V7_DATA",
                                hashMapOf(
                                    "umlaut_cleared" to umlautClearData.toString(),
                                    "tutela_cleared" to tutelaClearData.toString()
                                )
                            )
                        }
                    } catch (exception: Exception) {
                        // An exception from either clearData call ends the coroutine here with
                        // only a debug log, and the callback is not invoked.
                        CalldoradoLogger.debug(TAG, "clearData.CoroutineScope.launch Exception ${exception.message}")
                    }
                }
            } catch (exception: Exception) {
                CalldoradoLogger.debug(TAG,"clearData Exception ${exception.message}")
            }
        }

        fun deleteMyDataInApp(context: Context) {
            try {
                // LocalBroadcastManager delivers only to receivers registered with it inside this
                // process.
                Intent("CDO_SETTINGS_DELETE_MY_DATA_APP").also {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(it)

                }
            } catch (exception: Exception) {
                CalldoradoLogger.debug(TAG,"deleteMyDataInApp Exception ${exception.message}")
            }
        }

        fun stopMyDataInApp(context: Context) {
            try {
                Intent("CDO_SETTINGS_STOP_MY_DATA_APP").also {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(it)
                }
            } catch (exception: Exception) {
                CalldoradoLogger.debug(TAG,"deleteMyDataInApp Exception ${exception.message}")
            }
        }

        fun setupDauReportWorker(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Repeats every 24 hours, and the first run comes about 2 minutes after
                    // enqueueing.
                    val request = PeriodicWorkRequest.Builder(DAUReportWorker::class.java, 24, TimeUnit.HOURS)
                        .setInitialDelay(2, TimeUnit.MINUTES)
                        .build()
                    // With a unique name and KEEP, an already enqueued schedule is left untouched
                    // and this request is dropped. Repeated start calls therefore do not reset the
                    // timer.
                    WorkManager.getInstance(context)
                        .enqueueUniquePeriodicWork("DAU_REPORT_TAG",
                            ExistingPeriodicWorkPolicy.KEEP, request)
                } catch (e: Exception) {
                    // Failures here go out as a stat event rather than a log line.
                    CalldoradoSdk.sendStatEvent(
                        "catched_error",
                        "CDO_STAT_V7_ERROR",
                        hashMapOf("message" to "setupDauReportWorker Exception ${e.message}")
                    )
                }
            }
        }
    }

    /**
     * Checks if the the third party type iw allowed to be started
     *
     * @param thirdPartyType Type of the ThirdParty
     * @return True if all is okay to be started
     */
    fun isThirdPartyAllowed(thirdPartyType: ThirdPartyType): Boolean {
        // Defaults: CCPA counts as allowed until stored false, and opt-in counts as refused until
        // stored true. On a fresh install both parties are therefore refused.
        val ccpaAllowed = getPreferences().getBoolean(
            "pref_CCPA", true
        )
        val optInAccepted = getPreferences().getBoolean(
            "pref_optin_acceptance", false
        )
        // A party is allowed only when its config flag, the CCPA preference and the opt-in
        // preference are all true. Example: the flag is on and the CCPA preference is unset, but
        // the opt-in preference is false, so the result is false.
        when (thirdPartyType) {
            ThirdPartyType.UMLAUT -> {
                if (isUmlautEnabled() && ccpaAllowed && optInAccepted) {
                    return true
                }
            }
            ThirdPartyType.TUTELA -> {
                if (isTutelaEnabled() && ccpaAllowed && optInAccepted) {
                    return true
                }
            }
        }
        return false
    }

    private fun isTutelaEnabled(): Boolean {
        // A config read that throws leaves the result false, so the party counts as disabled.
        var booler = false
        try {
            // Tutela shall be enabled only if enable-tutela is true
            booler =
                CalldoradoSdk.getConfigBoolean("cdo_thirdparty", "enable-tutela", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return booler
    }

    /**
     * Same pattern as isTutelaEnabled, with its own config key.
     */
    private fun isUmlautEnabled(): Boolean {
        var booler = false
        try {
            // Umlaut shall be enabled only if enable-umlaut is true
            booler =
                CalldoradoSdk.getConfigBoolean("cdo_thirdparty", "enable-umlaut", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return booler
    }

    /**
     * Starts all allowed ThirdParties
     *
     * @param aContext Context used to start the ThirdParties
     */
    fun start(aContext: Context) {
        // The daily report of the running parties is scheduled with their start (KEEP: once).
        setupDauReportWorker(aContext)
        try {
            // The preference and config reads happen on the IO thread. Umlaut is handled before
            // Tutela, and because startUmlaut catches its own exceptions, Tutela is still
            // attempted after an Umlaut failure.
            CoroutineScope(Dispatchers.IO).launch {
                if (isThirdPartyAllowed(ThirdPartyType.UMLAUT)) {
                    startUmlaut(aContext)
                } else {
                    CalldoradoLogger.debug(TAG, "umlaut or ccpa not enabled. Umlaut not started")
                }
                if (isThirdPartyAllowed(ThirdPartyType.TUTELA)) {
                    startTutela(aContext)
                } else {
                    CalldoradoLogger.debug(TAG, "Tutela or ccpa not enabled. Tutela not started")
                }
            }
        } catch (exception:Exception) {
            CalldoradoLogger.debug(TAG,"start Exception ${exception.message}")
        }
    }

    /**
     * Starts the Tutela ThirdParty
     *
     * @param aContext Context used to start Tutela
     */
    fun startTutela(aContext: Context) {
        try {
            // The wrapper is created per call. Its start initializes only when the SDK reports not
            // running or stopping; otherwise it logs that Tutela is already active.
            TutelaThirdParty().start(aContext)
        } catch (exception:Exception) {
            CalldoradoLogger.debug(TAG,"startTutela Exception ${exception.message}")
        }
    }

    /**
     * Starts the Umlaut ThirdParty
     *
     * @param aContext Context used to start Umlaut
     */
    fun startUmlaut(aContext: Context) {
        try {
            UmlautThirdParty().start(aContext)
        } catch (exception:Exception) {
            CalldoradoLogger.debug(TAG,"startUmlaut Exception ${exception.message}")
        }
    }

    /**
     * Stops all ThirdParties
     *
     * @param aContext Context used to stop the ThirdParties
     */
    fun stop(aContext: Context) {
        try {
            // No permission check is made here, so parties are stopped even when config or
            // preferences would no longer allow them.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Each helper catches its own exceptions, so stopTutela still runs when
                    // stopping Umlaut fails.
                    stopUmlaut(aContext)
                    stopTutela(aContext)
                } catch (exception:Exception) {
                    CalldoradoLogger.debug(TAG,"stop.CoroutineScope.launch Exception ${exception.message}")
                }
            }
        } catch (exception: Exception) {
            CalldoradoLogger.debug(TAG,"stop Exception ${exception.message}")
        }
    }

    /**
     * Stops the Tutela ThirdParty
     *
     * @param aContext Context used to stop Tutela
     */
    fun stopTutela(aContext: Context) {
        try {
            // TutelaThirdParty.stop calls stopDataCollection only when the SDK state is running,
            // starting or scheduled.
            TutelaThirdParty().stop(aContext)
        } catch (exception:Exception) {
            CalldoradoLogger.debug(TAG,"stopTutela Exception ${exception.message}")
        }
    }

    /**
     * Stops the Umlaut ThirdParty
     *
     * @param aContext Context used to stop Umlaut
     */
    private fun stopUmlaut(aContext: Context) {
        try {
            UmlautThirdParty().stop(aContext)
        } catch (exception:Exception) {
            CalldoradoLogger.debug(TAG,"stopUmlaut Exception ${exception.message}")
        }
    }

    /**
     * Public accessor for the injected store. It is the name that the JvmName on the property
     * frees up.
     */
    fun getPreferences() = preferences

}
