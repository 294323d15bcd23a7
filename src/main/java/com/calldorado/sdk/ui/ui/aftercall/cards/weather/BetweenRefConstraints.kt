/*
 * Constraint block that places an element 14dp under one reference, aligns its start with a second
 * reference, and pins its bottom 20dp above the parent's bottom.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BetweenRefConstraints(
    private val topReference: ConstrainedLayoutReference,
    private val startReference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    fun applyConstraints(constrain: ConstrainScope) {
        constrain.top.linkTo(topReference.bottom, margin = 14.dp)
        constrain.start.linkTo(startReference.start)
        constrain.end.linkTo(constrain.parent.end, margin = 16.dp)
        // With top and bottom both linked and no height set, the default bias centers the element
        // vertically between the two anchors when it is shorter than the gap.
        constrain.bottom.linkTo(constrain.parent.bottom, margin = 20.dp)
        constrain.width = Dimension.fillToConstraints
    }

    override fun invoke(constrain: ConstrainScope) {
        applyConstraints(constrain)
    }
}
