package com.calldorado.sdk.ui.ui.aftercall.cards.weather.data

/**
 * Sealed, so a when over Resource can be exhaustive. These are not data classes, so equality is by
 * identity.
 */
sealed class Resource {
    /**
     * The error is private, so callers can match on the type but cannot read the cause.
     */
    class Failure(private val error: Throwable) : Resource()
    class Loading(private val value: Any) : Resource()
    /**
     * The value is typed Any, so callers must cast it to the expected type.
     */
    class Success(val value: Any) : Resource()
    class Value(val value: Any) : Resource()
}
