package com.calldorado.sdk.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The activity behind a (possibly wrapped) context, or null when there is none. */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

object ActivityFinder {
    @JvmStatic
    fun findActivity(context: Context): Activity? = context.findActivity()
}
