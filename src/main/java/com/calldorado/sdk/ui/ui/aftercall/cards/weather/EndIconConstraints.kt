/*
 * Stateless constraint block, shared as one object, that fixes an element at 24 by 24dp in the
 * parent's top-end corner, inset 14dp from both edges.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object EndIconConstraints : (ConstrainScope) -> Unit {
    fun applyConstraints(constrain: ConstrainScope) {
        constrain.end.linkTo(constrain.parent.end, margin = 14.dp)
        constrain.top.linkTo(constrain.parent.top, margin = 14.dp)
        constrain.width = Dimension.value(24.dp)
        constrain.height = Dimension.value(24.dp)
    }

    override fun invoke(constrain: ConstrainScope) {
        applyConstraints(constrain)
    }
}
