/*
 * Shows a fixed-height aftercall card that loads an image from a URL with Glide and overlays a
 * centred spinner until the request ends. One remembered flag ties the pieces together. The Glide
 * request listener clears it on either success or failure. That change recomposes the card, which
 * removes the spinner and lets the card's click handler forward taps to the caller.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.web

import android.graphics.drawable.Drawable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard

/**
 * The image fills this fixed height and is scaled with Fit, so images whose proportions differ
 * leave uncovered areas showing the Box background colour rather than being cropped.
 */
private val cardHeight = 250.dp

/**
 * GlideImage belongs to Glide's experimental Compose API, so this opt-in is required to call it.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun WebCard(url: String, onClick: () -> Unit) {

    // Starts true and is cleared when the image either loads or fails, so the spinner goes away
    // and clicks are accepted in both cases.
    var isLoading by remember { mutableStateOf(true) }

    AftercallCard(modifier = Modifier
        .clickable {
            // Taps are dropped until the image request has finished.
            if (!isLoading)
                onClick.invoke()
        }
        .height(cardHeight)
    ) {

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.a)),
            contentAlignment = Alignment.TopStart
        ) {
            // The spinner is composed before the image, so a loaded image is drawn over it, but it
            // is also dropped from composition once the flag is cleared.
            if (isLoading) {
                CircularProgressIndicator(
                    Modifier.align(Alignment.Center),
                    color = colorResource(id = R.color.H)
                )
            }
            // The transform adds automatic disk caching and attaches the listener that ends the
            // loading state.
            GlideImage(
                url,
                "",
                Modifier.fillMaxSize(),
                requestBuilderTransform = {
                    it.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Writing the state from the callback triggers recomposition, so a
                                // failed URL still hides the spinner and enables clicks.
                                isLoading = false
                                // Returning false lets Glide carry on with its default failure
                                // handling on the target.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                isLoading = false
                                // Returning false lets Glide set the drawable on the target
                                // itself.
                                return false
                            }

                        })
                },
                contentScale = ContentScale.Fit
            )

        }
    }
}
