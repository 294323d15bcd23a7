/*
 * Provides a Glide request transform that turns off disk caching and sets a placeholder image
 * taken from the constructor value.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy

class ImageSizeOptions(
    private val size: Int
) : Function1<RequestBuilder<Drawable>, RequestBuilder<Drawable>> {

    override fun invoke(glideBuilder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        // Glide reads the Int given to placeholder as a drawable resource id, so size must hold
        // one.
        return glideBuilder
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(size)
    }
}
