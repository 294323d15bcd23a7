/*
 * Draws a three-dot typing indicator. One shared infinite transition drives three float animations
 * whose keyframes start 300 ms apart, and each value lifts one circle upward by that many dp.
 * Reading each State's value inside the row makes the dots recompose as they move.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.ads

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun DotsTyping(
    color: Color = Color.Gray, dotSize: Dp = 16.dp
) {
    val infiniteTransition = rememberInfiniteTransition()
    // All dots share one transition so their cycles stay in step; the delays make dot 1 peak at
    // 300 ms, dot 2 at 600 and dot 3 at 900 of each cycle.
    val dot1Value = animateOffsetWithDelay(infiniteTransition, 10f, 0)
    val dot2Value = animateOffsetWithDelay(infiniteTransition, 10f, 300)
    val dot3Value = animateOffsetWithDelay(infiniteTransition, 10f, 600)
    Row(
        Modifier
            .padding(top = 10.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        Arrangement.Center,
        Alignment.CenterVertically
    ) {
        Dot(dotSize, color, dot1Value.value)
        Spacer(Modifier.width(2.dp))
        Dot(dotSize, color, dot2Value.value)
        Spacer(Modifier.width(2.dp))
        Dot(dotSize, color, dot3Value.value)
    }
}

@Composable
private fun Dot(size: Dp, color: Color, offset: Float) {
    Spacer(
        Modifier
            .wrapContentHeight()
            .size(size)
            .offset(y = -offset.dp)
            .background(color = color, shape = CircleShape)
    )
}

@Composable
private fun animateOffsetWithDelay(
    infiniteTransition: InfiniteTransition,
    targetValue: Float,
    delay: Int,
): State<Float> =
    infiniteTransition.animateFloat(
        initialValue = 0f, targetValue = 0f, animationSpec = infiniteRepeatable(
            animation = keyframes {
                // With delay 300 the value stays 0 until 300 ms, rises linearly to 10 at 600,
                // falls to 0 at 900 and rests until the cycle repeats; a delay of 600 puts the
                // last keyframe exactly at the 1200 ms end.
                durationMillis = 1200
                0f at delay with LinearEasing
                targetValue at delay + 300 with LinearEasing
                0f at delay + 600
            },
        )
    )
