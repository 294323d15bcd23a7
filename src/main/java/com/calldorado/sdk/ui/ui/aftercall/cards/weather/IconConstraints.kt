/*
 * Places a fixed 24 by 24 dp element in the parent's top-end corner, 14 dp in from both the top
 * and end edges.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object IconConstraints {
    fun constrainIconEnd(scope: ConstrainScope) {
        scope.apply {
            end.linkTo(parent.end, margin = 14.dp)
            top.linkTo(parent.top, margin = 14.dp)
            width = Dimension.value(24.dp)
            height = Dimension.value(24.dp)
        }
    }
}
