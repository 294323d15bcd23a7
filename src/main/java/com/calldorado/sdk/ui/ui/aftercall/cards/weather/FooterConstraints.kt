/*
 * Pins a footer directly under the icon reference and stretches it across the parent, with 26 dp
 * side insets and an 8 dp bottom gap.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class FooterConstraints(private val iconRef: ConstrainedLayoutReference) {
    fun constrainFooter(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(iconRef.bottom, margin = 0.dp)
            start.linkTo(parent.start, margin = 26.dp)
            bottom.linkTo(parent.bottom, margin = 8.dp)
            end.linkTo(parent.end, margin = 26.dp)
            // The width is the span between the two 26 dp insets, so it follows the parent's
            // width.
            width = Dimension.fillToConstraints
        }
    }
}
