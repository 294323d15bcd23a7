/*
 * Constrains an element to span from startReference's start to the parent's end, and from 8dp
 * below topReference down to 10dp above the parent's bottom, filling that box in both directions.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class BetweenRefsConstraints(
    private val startReference: ConstrainedLayoutReference,
    private val topReference: ConstrainedLayoutReference
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(startReference.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(topReference.bottom, margin = 8.dp)
        scope.bottom.linkTo(scope.parent.bottom, margin = 10.dp)
        // fillToConstraints sizes to the linked space, so the box shrinks or grows as the
        // references move.
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.fillToConstraints
    }
}
