package com.calldorado.sdk.ui.ui.wic

import androidx.constraintlayout.compose.ConstrainScope

/** Links top and bottom to the parent. */
internal object ParentVerticalConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        // Linking both vertical edges centres the item between the parent's top and bottom.
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
