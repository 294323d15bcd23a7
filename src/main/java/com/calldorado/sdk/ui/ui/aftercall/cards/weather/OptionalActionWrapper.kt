/*
 * Exposes a nullable callback as a non-null one that does nothing when no action was given.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

internal class OptionalActionWrapper(
    private val action: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        action?.invoke()
    }
}
