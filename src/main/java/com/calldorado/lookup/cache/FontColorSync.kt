/*
 * Sends the font-color fetch through owner.fetchAndCache under the "font_color_constant" key. The
 * same request goes to both the cache call and the block.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.model.SizeKey

class FontColorSync(
    private val owner: LookupRepository,
    private val request: SizeKey,
    private val timeout: Long
) {
    suspend operator fun invoke(): Any? = owner.fetchAndCache(
        type = "font_color_constant",
        request = request,
        timeout = timeout,
        fetchType = FontColorLambda(
            owner = owner,
            request = request
        )
    )
}
