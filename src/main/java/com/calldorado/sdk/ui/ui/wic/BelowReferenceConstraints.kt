/*
 * A ConstraintLayout constraint block written as a class, so an instance can go wherever a
 * ConstrainScope lambda is expected.
 */
package com.calldorado.sdk.ui.ui.wic

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** Places the item 6dp below [reference], spanning the parent horizontally. */
internal class BelowReferenceConstraints(
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        // The 6dp is a margin measured from the reference's bottom edge.
        scope.top.linkTo(reference.bottom, 6.dp)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
