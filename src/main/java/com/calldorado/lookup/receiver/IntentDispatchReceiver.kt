package com.calldorado.lookup.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** A receiver that keeps the app context and hands each intent to [handleIntent]. */
abstract class IntentDispatchReceiver : BroadcastReceiver() {
    lateinit var context: Context

    override fun onReceive(context: Context, intent: Intent) {
        this.context = context.applicationContext ?: context
        handleIntent(intent)
    }

    abstract fun handleIntent(intent: Intent)
}
