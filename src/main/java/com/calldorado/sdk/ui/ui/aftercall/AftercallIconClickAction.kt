/*
 * Click handler for the app icon that logs a tracking event, restarts the host app with
 * "aftercall" as its argument, and then closes the caller-ID screen.
 */
package com.calldorado.sdk.ui.ui.aftercall

import android.content.Context
import com.calldorado.sdk.ui.ActivityFinder
import com.calldorado.sdk.ui.CallerIDActivity
import com.calldorado.sdk.ui.util.UiHelper

class AftercallIconClickAction(
    private val navigator: AfterCallNavigator,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        navigator.trackEvent("ac_app_icon_open", "CDO_STAT_V7_AFTERCALL")
        UiHelper.restartApp(context, "aftercall")
        // The screen is finished only when the context resolves to a CallerIDActivity.
        ActivityFinder.findActivity(context).also {
            if (it is CallerIDActivity) {
                it.finish()
            }
        }
    }
}
