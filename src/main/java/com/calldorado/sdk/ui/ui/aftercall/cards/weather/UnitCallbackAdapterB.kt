/*
 * Wraps a no-argument callback as a Function0 whose invoke calls it.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

private class UnitCallbackAdapterB(private val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
