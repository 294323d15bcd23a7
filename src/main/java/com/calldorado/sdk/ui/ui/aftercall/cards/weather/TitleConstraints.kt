/*
 * Spans the title from 16 dp inside the parent's start edge to the icon's start edge, 20 dp below
 * the parent's top. Because it stops at the icon's start edge, the title never runs under the
 * icon, and its width shrinks or grows with the space left of it.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TitleConstraints(private val iconRef: ConstrainedLayoutReference) {
    fun constrainTitle(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, margin = 16.dp)
            end.linkTo(iconRef.start, margin = 0.dp)
            top.linkTo(parent.top, margin = 20.dp)
            width = Dimension.fillToConstraints
        }
    }
}
