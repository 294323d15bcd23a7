/*
 * Constraint block placing an element 4dp below a reference, spanning from the reference's start
 * to the parent's end with no margin; height is left to the element itself.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BelowRefFullWidthConstraints(private val reference: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    fun applyConstraints(constrain: ConstrainScope) {
        constrain.start.linkTo(reference.start)
        constrain.end.linkTo(constrain.parent.end)
        constrain.top.linkTo(reference.bottom, margin = 4.dp)
        // Width fills the gap between the start and end links.
        constrain.width = Dimension.fillToConstraints
    }

    override fun invoke(constrain: ConstrainScope) {
        applyConstraints(constrain)
    }
}
