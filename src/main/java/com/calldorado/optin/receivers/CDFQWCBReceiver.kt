/*
 * Broadcast receiver that turns on opt-in test mode. When the intent action matches
 * ACTION_TEST_THE_OPTIN, ignoring case, it sets test mode in OptinConfig and shows a short toast.
 */
package com.calldorado.optin.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.calldorado.optin.OptinConfig

class CDFQWCBReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_TEST_THE_OPTIN = "cfgQWCB"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent is ignored, and so is any other action.
        if (intent != null && context != null) {
            when (intent.action.equals(ACTION_TEST_THE_OPTIN, true)) {
                true -> {
                    OptinConfig.getInstance(context).setTestModeEnabled()
                    Toast.makeText(context, "Test mode enabled", Toast.LENGTH_SHORT).show()
                }
                else -> {

                }
            }
        }
    }

}
