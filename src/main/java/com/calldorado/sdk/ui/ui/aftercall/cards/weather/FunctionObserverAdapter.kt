/*
 * Wraps a function as a LiveData Observer; equality and hash follow the wrapped function, so
 * wrapping one lambda twice gives equal observers.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.lifecycle.Observer

internal class FunctionObserverAdapter<T : Any>(private val function: (T?) -> Unit) :
    Observer<T?> {
    override fun onChanged(value: T?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean =
        other is FunctionObserverAdapter<*> && function == other.function

    override fun hashCode(): Int = function.hashCode()

}
