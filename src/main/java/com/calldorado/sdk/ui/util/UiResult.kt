package com.calldorado.sdk.ui.util

/**
 * Loading is one shared instance. Success keeps its value private, so callers can only match on
 * its type.
 */
sealed class UiResult {
    object Loading : UiResult()
    class Data2(val value: Any?) : UiResult()
    class Success(private val value: Any? = null) : UiResult()
    class Failure(val error: Throwable) : UiResult()
}
