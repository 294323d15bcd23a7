/*
 * Calls callback with the stored value when invokeSuspend runs.
 */
package com.calldorado.lookup.model4

class CallbackInvoker(val callback: (Int) -> Unit, val value: Int) {
    fun invokeSuspend() = callback(value)
}
