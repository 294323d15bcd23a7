/*
 * Adapts a one-argument function to a LiveData Observer, so each value given to onChanged goes
 * straight to that function, and the function is also exposed as the delegate used for equality
 * and hashing.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards to a function; equality and hash follow the wrapped function
private class FunctionObserverAdapter(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // An observer that is not also a FunctionAdapter is never equal, even if it wraps the same
        // function.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
