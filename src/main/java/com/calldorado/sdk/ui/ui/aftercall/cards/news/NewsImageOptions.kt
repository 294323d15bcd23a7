package com.calldorado.sdk.ui.ui.aftercall.cards.news

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calldorado.sdk.R

/**
 * Shared Glide options for news images, applying the same disk cache strategy and drawable
 * resource to every request.
 */
object NewsImageOptions : Function1<RequestBuilder<out Any>, RequestBuilder<out Any>> {

    override fun invoke(glideBuilder: RequestBuilder<out Any>): RequestBuilder<out Any> {
        return glideBuilder
            .diskCacheStrategy(DiskCacheStrategy.b)
            .N(R.drawable.M)
    }
}
