/*
 * Handles two broadcast actions, matched without regard to case, and each one flips a Boolean flag
 * in the private "cdo_preferences" store. The first flag also turns logging on or off in
 * CalldoradoLogger and BaseUtils, while the second only changes the stored value. Each toggle
 * reads and writes on an IO coroutine and then shows the new value in a short toast on the main
 * thread.
 */
package com.calldorado.sdk.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi

import com.calldorado.base.BaseUtils
import com.calldorado.sdk.logging.CalldoradoLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ExperimentalAnimationApi
@ExperimentalMaterialApi
@ExperimentalComposeUiApi
class CDFQWCBReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Without both a context and an intent there is nothing to act on.
        if (intent == null || context == null) {
            return
        }
        val sp = context.getSharedPreferences("cdo_preferences", Context.MODE_PRIVATE)

        // Any other action, including a null one, matches neither branch and is ignored.
        if ("cfgQWCB".equals(intent.action, ignoreCase = true)) {
            CoroutineScope(Dispatchers.IO).launch {
                // Toggle logging option
                val currentState = sp.getBoolean("isCfgQwcbOn", false)
                // A flag that is missing reads as false, so the first broadcast turns it on.
                val newState = !currentState
                sp.edit().putBoolean("isCfgQwcbOn", newState).apply()
                CalldoradoLogger.getInstance(context).setLoggingEnabled(newState)
                BaseUtils.setLogging(context, newState)

                // Display toast notification with result
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "isCfgQWCB=$newState", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else if ("ccpaQWCB".equals(intent.action, ignoreCase = true)) {
            CoroutineScope(Dispatchers.IO).launch {
                // Toggle CCPA debug mode
                val currentState = sp.getBoolean("isDebugCCPAUser", false)
                val newState = !currentState
                sp.edit().putBoolean("isDebugCCPAUser", newState).apply()

                // Display toast notification with result
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "ccpaQWCB=$newState", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }
}
