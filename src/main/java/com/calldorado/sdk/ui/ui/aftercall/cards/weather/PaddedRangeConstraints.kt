/*
 * Places an element above bottomReference, with its bottom 3dp from that reference's top, and with
 * a width that fills from 26dp past startAnchor to endReference's end. Its vertical position comes
 * only from the bottom link, so taller content extends the element upward.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class PaddedRangeConstraints(
    private val startAnchor: ConstraintLayoutBaseScope.VerticalAnchor,
    private val endReference: ConstrainedLayoutReference,
    private val bottomReference: ConstrainedLayoutReference
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(startAnchor, margin = 26.dp)
        scope.end.linkTo(endReference.end)
        scope.bottom.linkTo(bottomReference.top, margin = 3.dp)
        scope.width = Dimension.fillToConstraints
    }
}
