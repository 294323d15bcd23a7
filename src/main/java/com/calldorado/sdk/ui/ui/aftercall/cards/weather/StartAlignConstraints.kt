/*
 * Constraint block that pins an element 20dp below the parent's top and 16dp from its start,
 * ending where the reference begins.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class StartAlignConstraints(private val reference: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    fun applyConstraints(constrain: ConstrainScope) {
        constrain.start.linkTo(constrain.parent.start, margin = 16.dp)
        // Ending at the reference's start, with width filling up to that anchor, keeps this
        // element from overlapping the reference.
        constrain.end.linkTo(reference.start)
        constrain.top.linkTo(constrain.parent.top, margin = 20.dp)
        constrain.width = Dimension.fillToConstraints
    }

    override fun invoke(constrain: ConstrainScope) {
        applyConstraints(constrain)
    }
}
