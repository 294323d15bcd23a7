/*
 * Builds a shimmering placeholder for an ad card while it loads. An infinite transition moves a
 * float from 0 to 1000 and back, and that value becomes the moving end point of a linear gradient
 * made of three shades of the shimmer background colour. ShimmerAnimation recomposes with each new
 * animated value and passes the rebuilt brush to ShimmerItem. ShimmerItem paints the brush into a
 * rounded, full-width spacer sized for the given card size and centres typing dots over it.
 */
package com.calldorado.sdk.ui.ui.shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calldorado.base.models.AdsCardSize
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.ui.aftercall.cards.ads.DotsTyping
import com.calldorado.sdk.ui.ui.aftercall.cards.ads.getCardHeight

@Composable
fun ShimmerAnimation(size: AdsCardSize) {
    // The middle stop is more transparent (0.75) than the two 0.9 edges, so it reads as the moving
    // highlight band.
    val colors = listOf(
        colorResource(id = R.color.shimmer_background).copy(alpha = 0.9f),
        colorResource(id = R.color.shimmer_background).copy(alpha = 0.75f),
        colorResource(id = R.color.shimmer_background).copy(alpha = 0.9f)
    )
    val transition = rememberInfiniteTransition()
    // Reverse mode runs 0 to 1000 in 1200 ms and then back in another 1200 ms, so the highlight
    // sweeps back and forth rather than jumping to the start.
    val translateAnim by transition.animateFloat(
        initialValue = 0f, targetValue = 1000f, animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1200, easing = LinearEasing, delayMillis = 0
            ), repeatMode = RepeatMode.Reverse
        )
    )
    // The start stays at (10, 10) while the end slides along the diagonal. At a value of 500 the
    // colours span from (10, 10) to (500, 500), and the clamped end colour fills everything past
    // that point.
    val brush = Brush.linearGradient(
        colors, start = Offset(10f, 10f), end = Offset(translateAnim, translateAnim)
    )
    ShimmerItem(brush = brush, size = size)
}

@Composable
fun ShimmerItem(brush: Brush, size: AdsCardSize) {
    Box(
        modifier = Modifier.wrapContentHeight(), contentAlignment = Alignment.Center
    ) {
        val modifier = Modifier
            .fillMaxWidth()
            .let {
                // As an expression, this `when` must cover every AdsCardSize value, so adding a
                // new size means adding a branch here.
                when (size) {
                    // The height follows the width, for example 360 dp wide gives 300 dp tall.
                    AdsCardSize.MEDIUM_RECTANGLE -> it.aspectRatio(1.2f)
                    AdsCardSize.BANNER -> it.height(getCardHeight())
                }
            }
        Spacer(
            modifier = modifier
                .clip(RoundedCornerShape(16.dp))
                .background(brush)
        )
        // DotsTyping is declared after the Spacer, so it draws on top, and the Box's centre
        // alignment places it in the middle of the placeholder.
        DotsTyping(Color.LightGray, 16.dp)
    }
}
