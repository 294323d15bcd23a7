/*
 * Provides a shared Glide request transform for news images that turns off disk caching and shows
 * a fixed placeholder drawable.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calldorado.sdk.R

object NewsImageOptions : Function1<RequestBuilder<Drawable>, RequestBuilder<Drawable>> {

    override fun invoke(glideBuilder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        return glideBuilder
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.M)
    }
}
