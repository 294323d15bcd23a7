/*
 * Positions an element 4dp below reference, starting at reference's start and stretching to the
 * parent's end, so it can be wider than reference; height is not set here.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class TopBelowRefConstraints(
    private val reference: ConstrainedLayoutReference
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(reference.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(reference.bottom, margin = 4.dp)
        scope.width = Dimension.fillToConstraints
    }
}
