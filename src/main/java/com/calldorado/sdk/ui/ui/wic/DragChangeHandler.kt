package com.calldorado.sdk.ui.ui.wic

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.consumeAllChanges

/** Consumes each drag change, fires [onSwipe] on a large rightward drag and reports every drag amount. */
internal class DragChangeHandler(
    private val onSwipe: (() -> Unit)?,
    private val onDragged: ((Offset) -> Unit)?
) : (PointerInputChange, Offset) -> Unit {

    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // The change is consumed so parent gesture handlers do not also react to this drag.
        change.consumeAllChanges()
        // The threshold is checked per drag event in pixels and is never accumulated, so a slow
        // drag never fires it.
        if (dragAmount.x > 80.0f) {
            onSwipe?.invoke()
        }
        // The drag amount is reported even when the swipe callback has already fired.
        onDragged?.invoke(dragAmount)
    }
}
