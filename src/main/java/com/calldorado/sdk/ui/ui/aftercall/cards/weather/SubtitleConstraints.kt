/*
 * Lays out a 1 dp tall strip 2 dp under the icon, running from the icon's start edge to 16 dp
 * short of the parent's end.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SubtitleConstraints(private val iconRef: ConstrainedLayoutReference) {
    fun constrainSubtitle(scope: ConstrainScope) {
        scope.apply {
            // Because the strip starts at the icon's start edge rather than the parent's, its
            // width is only the span from that edge to the end inset.
            start.linkTo(anchor = iconRef.start, margin = 0.dp)
            end.linkTo(anchor = parent.end, margin = 16.dp)
            top.linkTo(anchor = iconRef.bottom, margin = 2.dp)
            width = Dimension.fillToConstraints
            height = Dimension.value(1.dp)
        }
    }
}
