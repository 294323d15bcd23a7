/*
 * Runs drag detection on a pointer scope and sends each drag event through a DragChangeHandler
 * that holds both callbacks.
 */
package com.calldorado.sdk.ui.ui.wic

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/** Pointer input block that forwards drag gestures to [DragChangeHandler]. */
internal class DragGestureSuspendLambda(
    private val onSwipe: (() -> Unit)?,
    private val onDragged: ((Offset) -> Unit)?
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        // Only onDrag is set, so the start, end and cancel callbacks keep their defaults.
        scope.detectDragGestures(onDrag = DragChangeHandler(onSwipe, onDragged))
    }
}
