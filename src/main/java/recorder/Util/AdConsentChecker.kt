package recorder.Util

import android.content.Context
import com.calldorado.optin.OptinLauncher

/**
 * Whether the user has given the app's consent in the opt-in flow (EULA and privacy policy
 * accepted). The opt-in flow then also asks for the notification permission itself.
 */
class AdConsentChecker private constructor(private val context: Context?) {

    fun isGranted(): Boolean = context != null && OptinLauncher.OptinStatus.isConsentComplete(context)

    companion object {
        @JvmStatic
        fun getInstance(context: Context?): AdConsentChecker = AdConsentChecker(context?.applicationContext)
    }
}
