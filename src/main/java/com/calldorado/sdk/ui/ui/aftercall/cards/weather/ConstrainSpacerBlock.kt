/*
 * Constraint block for a 1dp-high horizontal rule. It starts at the start of startRef, stretches
 * to 16dp before the parent's end, and sits 3dp below the bottom of topRef.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

import kotlin.Unit

internal class ConstrainSpacerBlock(
    private val startRef: ConstrainedLayoutReference,
    private val topRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(startRef.start, 0.dp, 0.dp)
            end.linkTo(
                parent.end,
                16.dp,
                0.dp,
            )
            top.linkTo(topRef.bottom, 3.dp, 0.dp)
            // fillToConstraints makes the width span from the start link to the end link.
            width = Dimension.fillToConstraints
            height = Dimension.value(1.dp)
        }
    }
}
