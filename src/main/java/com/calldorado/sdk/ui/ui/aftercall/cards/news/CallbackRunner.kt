/*
 * Wraps a no-argument callback as a Function0 that simply runs it.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

class CallbackRunner(
    private val callback: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        callback()
    }
}
