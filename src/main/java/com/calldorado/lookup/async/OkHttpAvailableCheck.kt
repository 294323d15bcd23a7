package com.calldorado.lookup.async

/** True when OkHttp's client is on the class path; the upload needs it. */
object OkHttpAvailableCheck : () -> Boolean {
    override fun invoke(): Boolean = runCatching { Class.forName("okhttp3.OkHttpClient") }.isSuccess
}
