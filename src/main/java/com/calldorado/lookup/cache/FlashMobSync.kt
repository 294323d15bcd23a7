/*
 * Sends the flash-mob fetch through owner.fetchAndCache under the "flash_mob" type key, using the
 * given timeout.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.model.SizeKey

class FlashMobSync(
    private val owner: LookupRepository,
    private val request: SizeKey,
    private val timeout: Long
) {
    suspend operator fun invoke(): Any? {
        val typeKey = "flash_mob"
        val block = FlashMobLambda(owner, request)
        return owner.fetchAndCache(typeKey, request, timeout, block)
    }
}
