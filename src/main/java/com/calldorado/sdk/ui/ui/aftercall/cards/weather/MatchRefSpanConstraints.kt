/*
 * Sets the same links as MatchRefSpanBelowConstraints: start and end on reference, top 4dp below
 * its bottom, and width filling that span, so the element lines up under reference at equal width.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal class MatchRefSpanConstraints(
    private val reference: ConstrainedLayoutReference
) : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(reference.start)
        scope.end.linkTo(reference.end)
        scope.top.linkTo(reference.bottom, margin = 4.dp)
        scope.width = Dimension.fillToConstraints
    }
}
