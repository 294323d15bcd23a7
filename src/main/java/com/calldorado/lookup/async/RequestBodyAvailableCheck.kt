package com.calldorado.lookup.async

/** True when OkHttp's RequestBody is on the class path; the upload needs it. */
object RequestBodyAvailableCheck : () -> Boolean {
    override fun invoke(): Boolean = runCatching { Class.forName("okhttp3.RequestBody") }.isSuccess
}
