package com.calldorado.sdk.ui.ui.wic

/** Runs the wrapped action if there is one. */
internal class OptionalActionRunner(
    private val action: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        // With a null action, invoking this does nothing.
        val action = this.action
        if (action != null) {
            action.invoke()
        }
    }
}
