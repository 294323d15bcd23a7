package com.calldorado.sdk.ui.ui.aftercall.cards.news

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Glide options with the same disk cache strategy and a caller-chosen size value.
 */
class ImageSizeOptions(
    private val size: Int
) : Function1<RequestBuilder<out Any>, RequestBuilder<out Any>> {

    override fun invoke(glideBuilder: RequestBuilder<out Any>): RequestBuilder<out Any> {
        return glideBuilder
            .diskCacheStrategy(DiskCacheStrategy.b)
            .N(size)
    }
}
