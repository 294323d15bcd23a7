package com.calldorado.sdk.ui.util

/**
 * Loading is one shared instance. Data and Data2 carry a loaded value; Success may carry one.
 */
sealed class UiResult<out T> {
    object Loading : UiResult<Nothing>()
    class Data<out T>(val data: T) : UiResult<T>()
    class Data2<out T>(val value: T) : UiResult<T>()
    class Success<out T>(val value: T? = null) : UiResult<T>()
    class Failure(val error: Throwable?) : UiResult<Nothing>()
}
