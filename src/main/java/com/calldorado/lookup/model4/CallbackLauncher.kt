/*
 * Truncates the incoming Number to an Int, so 3.7 becomes 3, and runs callback with it in a
 * GlobalScope coroutine without waiting; a non-Number throws ClassCastException.
 */
package com.calldorado.lookup.model4

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CallbackLauncher(val callback: (Int) -> Unit) : kotlin.jvm.functions.Function1<Any?, Unit> {
    override fun invoke(value: Any?): kotlin.Unit {
        val state = (value as Number).toInt()
        GlobalScope.launch {
            CallbackInvoker(callback, state).invokeSuspend()
        }
    }
}
