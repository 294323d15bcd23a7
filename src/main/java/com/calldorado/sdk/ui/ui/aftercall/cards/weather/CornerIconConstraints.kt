/*
 * Pins a fixed 24dp square to the parent's top-end corner, inset 14dp from both the top edge and
 * the end edge.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import kotlin.jvm.internal.Lambda

internal object CornerIconConstraints : Lambda<Unit>(1), (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        val margin = 14
        scope.end.linkTo(scope.parent.end, margin = margin.dp)
        scope.top.linkTo(scope.parent.top, margin = margin.dp)
        // A fixed size keeps the icon at 24dp whatever the parent's size.
        val size = 24
        scope.width = Dimension.value(size.dp)
        scope.height = Dimension.value(size.dp)
    }
}
