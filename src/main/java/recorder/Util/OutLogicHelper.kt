package recorder.Util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.calldorado.lookup.b_2
import com.calldorado.lookup.d_2
import com.calldorado.optin.ThirdPartyConstants
import com.calldorado.optin.j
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
            // Priority 3 is added only when j.a_2.b(context) is true; otherwise the lookup runs
            // with priority 2 alone.
            val priorities = if (j.a_2.b(context)) listOf(2, 3) else listOf(2)
            // The scope is not kept, so the caller cannot cancel or wait for this lookup.
            CoroutineScope(Dispatchers.Default).launch {
                com.calldorado.lookup.a_2.c(
                    context, 2, priorities
                )
            }
        } else {
            // The lookup is started right away; the coroutine only waits for it
            val lookup = com.calldorado.lookup.a_2.a(context)
            GlobalScope.launch {
                lookup.await()
            }
        }
    }

    fun logDailyEvents(context: Context) {

        if (ThirdPartyManager.isProviderEnabled(context, ThirdPartyConstants.Providers.OUTLOGIC)) {
            com.calldorado.sdk.a_2.e("daily_init_data_partner_outlogic", "IN_APP_EVENT")
            // The permission is checked on every call, so the location event stops once coarse
            // location is revoked.
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                com.calldorado.sdk.a_2.e("dau_outlogic_location", "IN_APP_EVENT")
            }
            if (j.a_2.a(context)) {
                com.calldorado.sdk.a_2.e("dau_outlogic_consent", "IN_APP_EVENT")
            }
        }
    }

    fun verifyLookup(callback: ThirdPartyManager.ClearDataCallback, context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            val priorities = listOf(2, 3)
            // Unlike start, this always passes both priorities and 1 as the second argument.
            val result = com.calldorado.lookup.a_2.c(context, 1, priorities).await()
            // The callback runs on the main thread and only for d_2 (false) or b_2 (true); any
            // other result never calls it.
            if (result is d_2) {
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onResult(false)
                }
            } else if (result is b_2) {
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onResult(true)
                }

            }
        }

    }


    companion object
}
