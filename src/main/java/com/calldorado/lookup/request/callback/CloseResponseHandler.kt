/*
 * Handler that closes the captured OkHttp response on every call, whatever throwable is passed.
 */
package com.calldorado.lookup.request.callback

import okhttp3.Response

internal class CloseResponseHandler(private val `$response`: Response) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        `$response`.close()
    }
}
