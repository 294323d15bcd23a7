/*
 * Tells a CloseListener when the system closes its dialogs because the home key was pressed.
 * register stores the listener and registers a new SystemDialogReceiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS. The inner receiver reads the watcher's listener on each broadcast.
 * unregister detaches the receiver afterwards.
 */
package com.calldorado.sdk.ui.ui.aftercall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.calldorado.sdk.logging.CalldoradoLogger

class SystemDialogWatcher(private val context: Context) {
    private var listener: CloseListener? = null
    private var receiver: SystemDialogReceiver? = null
    private val filter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)

    inner class SystemDialogReceiver : BroadcastReceiver() {
        private val SYSTEM_DIALOG_REASON_KEY = "reason"
        private val SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions"
        private val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"
        private val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        override fun onReceive(context: Context?, intent: Intent) {
            val action: String? = intent.action
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                // Broadcasts without a reason extra are dropped. Every other reason is logged, but
                // only the home key reaches the listener, while recent apps and global actions
                // stop there.
                val reason: String =
                    intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY) ?: return
                CalldoradoLogger.debug("hg", "action:$action,reason:$reason")
                if (listener != null) {
                    if (reason == SYSTEM_DIALOG_REASON_HOME_KEY) {
                        listener?.onHomeKeyPressed()
                    }
                }
            }
        }
    }

    interface CloseListener {
        fun onHomeKeyPressed()
    }

    fun register(listener: CloseListener) {
        this.listener = listener
        receiver = SystemDialogReceiver()
        context.registerReceiver(receiver, filter)
    }

    fun unregister() {
        // With no receiver created this does nothing, and any exception from unregistering, such
        // as on a second call, is swallowed.
        try {
            receiver?.let {
                context.unregisterReceiver(it)
            }
        } catch (e: Exception) {
        }
    }

    companion object
}
