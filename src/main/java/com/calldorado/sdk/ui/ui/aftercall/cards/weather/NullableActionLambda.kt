/*
 * Non-null wrapper around an optional action; invoking it does nothing when action is null.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

class NullableActionLambda(private val action: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        action?.invoke()
    }
}
