/*
 * Cancellation handler that cancels the captured OkHttp call and ignores the cause.
 */
package com.calldorado.lookup.request.callback

import okhttp3.Call

internal class CancelCallHandler(private val `$call`: Call) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        `$call`.cancel()
    }
}
