package com.calldorado.sdk.ui.ui.aftercall.cards.weather.data

/**
 * Sealed, so a when over Resource can be exhaustive. These are not data classes, so equality is by
 * identity.
 */
sealed class Resource<out T> {
    /**
     * The error is private, so callers can match on the type but cannot read the cause.
     */
    class Failure(private val error: Throwable) : Resource<Nothing>()
    class Loading(private val value: Any?) : Resource<Nothing>()
    /**
     * Fresh data from the server.
     */
    class Success<out T>(val value: T) : Resource<T>()
    /**
     * Data from the cache.
     */
    class Value<out T>(val value: T) : Resource<T>()
}
