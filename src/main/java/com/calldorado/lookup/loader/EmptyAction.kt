/*
 * A no-op callback; invoking it does nothing and returns Unit.
 */
package com.calldorado.lookup.loader

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
