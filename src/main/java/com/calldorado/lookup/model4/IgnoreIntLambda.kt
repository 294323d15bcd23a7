/*
 * Singleton Int callback that discards its argument and does nothing.
 */
package com.calldorado.lookup.model4

object IgnoreIntLambda : Function1<Int, Unit> {
    override fun invoke(value: Int) {}
}
