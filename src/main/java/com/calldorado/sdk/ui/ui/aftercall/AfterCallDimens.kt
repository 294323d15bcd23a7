package com.calldorado.sdk.ui.ui.aftercall

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fixed Compose dimensions held by one shared instance.
 */
object AfterCallDimens {
    val spacingEnd: Dp = 4.dp

    /**
     * Card corners use a 16 dp radius.
     */
    val cardShape = RoundedCornerShape(16.dp)
    val spacingStart: Dp = 4.dp
    val padding: Dp = 10.dp
    val height: Dp = 85.dp
}
