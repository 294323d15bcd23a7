package com.calldorado.sdk.thirdparties

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.calldorado.c1o.sdk.framework.SDKFactory
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.logging.CalldoradoLogger
import java.util.HashMap

/**
 * Wraps the Tutela SDK. The inherited enabled flag records whether this instance started or
 * stopped collection.
 */
class TutelaThirdParty : ThirdPartyBase() {
    private val deploymentKey = "YOUR_TUTELA_DEPLOYMENT_KEY"

    //Constants
    companion object {
        private val TAG = "7.0_Tutela"
        fun getTag() = TAG
    }

    private val receiver: BroadcastReceiver = TutelaReceiver()

    /**
     * An unrecognised state string, or a query that throws, maps to NOT_RUNNING. A failed query
     * therefore looks startable to canStart.
     */
    private fun getTutelaState(context: Context): ServiceState {
        var state: ServiceState = ServiceState.NOT_RUNNING
        try {
            state =
                when (SDKFactory.getTheSDK().getRunningState(context)) {
                    "Running" -> ServiceState.RUNNING
                    "Not Running" -> ServiceState.NOT_RUNNING
                    "Starting" -> ServiceState.STARTING
                    "Stopping" -> ServiceState.STOPPING
                    "Scheduled" -> ServiceState.SCHEDULED
                    else -> ServiceState.NOT_RUNNING
                }
        } catch (e: Exception) {
        }
        return state
    }

    /**
     * Simple BroadcastReciever class that listens to Tutela SDK initialization status
     */
    class TutelaReceiver : BroadcastReceiver() {
        /**
         * The receiver unregisters itself after the first true status, so later broadcasts are not
         * handled. On false it stays registered.
         */
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.getBooleanExtra(
                        "SdkDeploymentKeyStatusExtra",
                        false
                    )
                ) {
                    CalldoradoLogger.debug(TAG, "Tutela Initialization done. Starting Data Collection")
                    SDKFactory.getTheSDK().unRegisterReceiver(context, this)
                } else {
                    CalldoradoLogger.debug(TAG, "Tutela Initialization not done. INITIALIZATION_COMPLETE_EXTRA = false")
                }
            } catch (exception:Exception) {
                CalldoradoLogger.debug(TAG, "Tutela initializationReceiver Exception ${exception.message}")
            }

        }
    }

    /**
     * Initializes Tutela and starts its data collection unless it is already active.
     *
     * @param context Context used to access the Tutela SDK
     */
    override fun start(context: Context) {
        CalldoradoLogger.debug(TAG, "startThirdParty")
        try {
            // A null SDK is only reported as a stat event, and nothing is started.
            if (SDKFactory.getTheSDK() == null) {
                CalldoradoLogger.debug(TAG, "tutela unavailable")
                CalldoradoSdk.sendStatEvent(
                    "tutela_unavailable",
                    "CDO_STAT_V7_ERROR",
                    HashMap()
                )
            } else {
                CalldoradoLogger.debug(TAG, "Tutela current State: ${getTutelaState(context)}")
                // Start proceeds for NOT_RUNNING and STOPPING. The receiver is registered before
                // initialize, so a status broadcast sent during initialization can reach it.
                if (canStart(context)) {
                    val filter = IntentFilter()

                    filter.addAction("SdkDeploymentKeyBroadcast")
                    filter.addAction("SdkDeploymentKeyStatusExtra")

                    SDKFactory.getTheSDK().registerReceiver(context.applicationContext, receiver, filter)
                    SDKFactory.getTheSDK().initialize(context.applicationContext, deploymentKey)

                    SDKFactory.getTheSDK().startDataCollection(context)
                    // This is set only when every call above succeeds. An exception leaves enabled
                    // unchanged and is sent as a stat event.
                    enabled = true
                    CalldoradoLogger.debug(TAG, "Tutela Initialize Called")
                } else {
                    CalldoradoLogger.debug(TAG, "Tutela already active")
                }
            }
        } catch (e: Exception) {
            CalldoradoLogger.debug(TAG, "startThirdParty Exception ${e.message}")
            e.printStackTrace()
            CalldoradoSdk.sendStatEvent(
                "tutela_initialize_error",
                "CDO_STAT_V7_ERROR",
                hashMapOf("message" to e.message.toString())
            )
        }
    }

    /**
     * Stops Tutela data collection if it is running.
     *
     * @param context Context used to access the Tutela SDK
     */
    override fun stop(context: Context) {
        CalldoradoLogger.debug(TAG, "stopThirdParty")
        try {
            // NOT_RUNNING and STOPPING both skip the stop call, so enabled is not reset in those
            // states.
            if (isRunning(context)) {
                CalldoradoLogger.debug(TAG, "stopping service")
                SDKFactory.getTheSDK().stopDataCollection(context.applicationContext)
                enabled = false
            } else {
                CalldoradoLogger.debug(TAG, "service is not active")
            }
        } catch (e: Exception) {
            CalldoradoLogger.debug(TAG, "stopThirdParty Exception ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Stops Tutela as part of clearing the third party data
     *
     * @param context Context used to access the Tutela SDK
     * @return True if stopping did not fail
     */
    override fun clearData(context: Context): Boolean {
        CalldoradoLogger.debug(TAG, "Trying to clear data and stop Tutela")
        // stop only logs its own exceptions, so a failed stop shows as Tutela still running.
        return try {
            stop(context)
            !isRunning(context)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns whether Tutela is not running or stopping
     *
     * @param context Context used to access the Tutela SDK
     * @return Return true if it can start the service
     */
    override fun canStart(context: Context): Boolean {
        // getTutelaState already maps failures to NOT_RUNNING, so in practice a failed query gives
        // true here. The true default covers only an exception thrown outside it.
        var booler = true
        try {
            booler = getTutelaState(context) == ServiceState.NOT_RUNNING ||
                    getTutelaState(context) == ServiceState.STOPPING
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return booler
    }

    /**
     * Returns whether Tutela is running, starting or scheduled
     *
     * @param context Context used to access the Tutela SDK
     * @return Return true if it can stop the service
     */
    override fun isRunning(context: Context): Boolean {
        // STOPPING is excluded, so a service that is stopping is not stopped again but can be
        // started by canStart.
        var isRunning = false
        try {
            val state = getTutelaState(context)
            isRunning = (state == ServiceState.RUNNING
                    || state == ServiceState.STARTING
                    || state == ServiceState.SCHEDULED)
        } catch (e: Exception) { /* Do Nothing */
        }
        return isRunning
    }

    override fun toString(): String {
        return "Tutela (isStarted=$enabled)"
    }
}
