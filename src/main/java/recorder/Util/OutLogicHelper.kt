/*
 * Starts and checks a lookup through LookupLauncher and sends daily stats, choosing the path for
 * each by whether ThirdPartyManager reports the OUTLOGIC provider enabled. start either launches a
 * batch with a priority list or a single lookup, logDailyEvents sends up to three stats, and
 * verifyLookup awaits a batch and reports its outcome to a callback. The class holds no state, so
 * its methods can be called in any order.
 */
package recorder.Util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.calldorado.lookup.LookupLauncher
import com.calldorado.lookup.cell.ThrowableResult
import com.calldorado.lookup.cell.ValueResult
import com.calldorado.optin.ThirdPartyConstants
import com.calldorado.optin.OptinLauncher
import com.calldorado.sdk.DeveloperFeatureHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import recorder.thirdparties.ThirdPartyManager

class OutLogicHelper {

    fun start(context: Context) {
        val isOutlogicEnabled = ThirdPartyManager.isProviderEnabled(context, ThirdPartyConstants.Providers.OUTLOGIC)
        Log.d("OutLogicHelper", "Condition for starting is $isOutlogicEnabled")
        if (isOutlogicEnabled) {
            // Priority 3 is added only when OptinLauncher.OptinStatus.isDoNotSellEnabled(context) is true; otherwise the lookup runs
            // with priority 2 alone.
            val priorities = if (OptinLauncher.OptinStatus.isDoNotSellEnabled(context)) listOf(2, 3) else listOf(2)
            // The scope is created here and kept nowhere, so the batch outlives the caller and
            // start returns before it finishes.
            CoroutineScope(Dispatchers.Default).launch {
                LookupLauncher.startBatch(
                    context, 2, priorities
                )
            }
        } else {
            // The lookup is started right away; the coroutine only waits for it
            val lookup = LookupLauncher.startLookup(context)
            // GlobalScope ties the wait to no lifecycle, and the awaited result is discarded.
            GlobalScope.launch {
                lookup.await()
            }
        }
    }

    /**
     * Nothing is sent unless the provider is enabled; the location and consent checks are
     * independent, so with coarse location granted but consent incomplete, two stats are sent.
     */
    fun logDailyEvents(context: Context) {

        if (ThirdPartyManager.isProviderEnabled(context, ThirdPartyConstants.Providers.OUTLOGIC)) {
            DeveloperFeatureHandler.sendStat("daily_init_data_partner_outlogic", "IN_APP_EVENT")
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                DeveloperFeatureHandler.sendStat("dau_outlogic_location", "IN_APP_EVENT")
            }
            if (OptinLauncher.OptinStatus.isConsentComplete(context)) {
                DeveloperFeatureHandler.sendStat("dau_outlogic_consent", "IN_APP_EVENT")
            }
        }
    }

    fun verifyLookup(callback: ThirdPartyManager.ClearDataCallback, context: Context) {
        // Runs off the caller's thread and suspends until the batch completes; unlike start, the
        // priorities here are always 2 and 3 whatever the do-not-sell status.
        GlobalScope.launch(Dispatchers.IO) {
            val priorities = listOf(2, 3)
            val result = LookupLauncher.startBatch(context, 1, priorities).await()
            // The callback runs on the main thread and only for ThrowableResult (false) or ValueResult (true); any
            // other result never calls it.
            if (result is ThrowableResult) {
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onResult(false)
                }
            } else if (result is ValueResult) {
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onResult(true)
                }

            }
        }

    }


    companion object
}
