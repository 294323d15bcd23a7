package com.calldorado.lookup.cache2

import com.calldorado.lookup.adinfo.AdvertisingIdOnly

/**
 * Creates an [AdvertisingIdOnly] holding a new random UUID on each call.
 */
public object SessionIdFactory : () -> AdvertisingIdOnly {
    override fun invoke(): AdvertisingIdOnly {
        // Each call yields a different id, so keep the result to reuse it.
        return AdvertisingIdOnly(
            id = java.util.UUID.randomUUID().toString()
        )
    }
}
