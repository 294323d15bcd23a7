/*
 * Draws a square image at the given size, chosen by CallerStatus. SEARCHING plays a looping Lottie
 * animation. INCOMING and OUTGOING show the caller's drawable clipped to a circle, or fall back to
 * a looping animation picked by call direction when there is no drawable. SPAM shows a fixed icon
 * on a colored circle.
 */
package com.calldorado.sdk.ui.ui

import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.ui.aftercall.CallerStatus
import com.google.accompanist.drawablepainter.rememberDrawablePainter

/**
 * Any status outside the four matched ones emits nothing, so the slot takes no space in its
 * parent.
 */
@Composable
fun MainImage(drawable: Drawable?, size: Dp, status: CallerStatus) {


    when (status) {
        CallerStatus.SEARCHING -> {
            // The composition loads asynchronously, so LottieAnimation draws nothing until it
            // becomes available.
            val composition by rememberLottieComposition(
                spec = LottieCompositionSpec.RawRes(
                    R.raw.d
                )
            )
            // With Int.MAX_VALUE iterations the animation keeps looping for as long as this status
            // stays.
            val progress by animateLottieCompositionAsState(
                composition = composition,
                iterations = Int.MAX_VALUE
            )

            LottieAnimation(
                composition = composition,
                progress = progress,
                modifier = Modifier.size(size))
        }

        CallerStatus.INCOMING, CallerStatus.OUTGOING -> {
            // A known drawable takes priority over the animation for both call directions.
            if (drawable != null) {
                Image(
                    modifier = Modifier
                        .size(size)
                        .clip(CircleShape),
                    painter = rememberDrawablePainter(drawable),
                    contentDescription = ""
                )
            } else {
                // OUTGOING uses raw resource c and INCOMING uses raw resource a.
                val composition by rememberLottieComposition(spec = if (status == CallerStatus.OUTGOING) LottieCompositionSpec.RawRes(
                    R.raw.c
                ) else LottieCompositionSpec.RawRes(R.raw.a))
                val progress by animateLottieCompositionAsState(
                    composition = composition,
                    iterations = Int.MAX_VALUE
                )

                LottieAnimation(
                    composition = composition,
                    progress = progress,
                    modifier = Modifier.size(size))
            }
        }

        CallerStatus.SPAM -> {
            // The Box paints the color resource as a circular background behind the icon, so
            // transparent parts of the icon show that color.
            Box(
                modifier = Modifier
                    .background(colorResource(R.color.h), CircleShape)
                    .size(size), contentAlignment = Alignment.Center
            ) {
                // The icon fills the whole Box and is clipped to the same circle as its
                // background.
                Image(
                    modifier = Modifier
                        .size(size)
                        .clip(CircleShape),
                    painter = painterResource(id = R.drawable.b),
                    contentDescription = ""
                )
            }
        }

        else -> {
            /* Do nothing*/
        }
    }
}
