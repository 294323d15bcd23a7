/*
 * Lays out an element from 12dp inside the parent's start to 12dp before endAnchor, with its width
 * filling that gap and its top offset from the parent's top by topMargin().
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class StartAfterAnchorConstraints(
    private val endAnchor: ConstraintLayoutBaseScope.VerticalAnchor
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        // The top margin comes from topMargin() on each invoke and is not fixed here.
        scope.top.linkTo(scope.parent.top, margin = topMargin())
        val margin = 12
        scope.start.linkTo(scope.parent.start, margin = margin.dp)
        scope.end.linkTo(endAnchor, margin = margin.dp)
        scope.width = Dimension.fillToConstraints
    }
}
