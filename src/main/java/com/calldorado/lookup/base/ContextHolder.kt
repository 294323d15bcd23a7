package com.calldorado.lookup.base

import android.content.Context

/** The application context of the lookup SDK, set when the SDK instance is made. */
object ContextHolder {
    @Volatile
    lateinit var context: Context
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
