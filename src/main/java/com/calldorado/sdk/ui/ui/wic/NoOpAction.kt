package com.calldorado.sdk.ui.ui.wic

/** Action that does nothing. */
internal object NoOpAction : () -> Unit {

    /**
     * Kept empty so callers can pass a non-null action that has no effect.
     */
    override fun invoke() {
    }
}
