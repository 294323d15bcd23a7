/*
 * Stretches an element over the parent's full height, and from the parent's start to the given
 * vertical anchor, with no margins, so the space past endAnchor stays free for other content.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class FillExceptEndConstraints(
    private val endAnchor: ConstraintLayoutBaseScope.VerticalAnchor
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        // Moving endAnchor changes only this element's width.
        scope.end.linkTo(endAnchor)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.fillToConstraints
    }
}
