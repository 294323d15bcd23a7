/*
 * Supplies a constraint block that places a 1dp-tall element 2dp under a reference, from the
 * reference's start to 16dp before the parent's end; invoke just forwards to applyConstraints.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class BelowRefConstraints(private val reference: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    fun applyConstraints(constrain: ConstrainScope) {
        constrain.start.linkTo(reference.start)
        constrain.end.linkTo(constrain.parent.end, margin = 16.dp)
        constrain.top.linkTo(reference.bottom, margin = 2.dp)
        // fillToConstraints makes the width span the gap between the linked start and end anchors
        // instead of wrapping content.
        constrain.width = Dimension.fillToConstraints
        constrain.height = Dimension.value(1.dp)
    }

    override fun invoke(constrain: ConstrainScope) {
        applyConstraints(constrain)
    }
}
