package com.calldorado.lookup.request2

import java.util.concurrent.atomic.AtomicBoolean

object FlagScope {
    // Keeps the flag set while the block runs; it is not reset if the block throws.
    suspend fun <T> withFlag(flag: AtomicBoolean, block: suspend () -> T): T {
        flag.getAndSet(true)
        val result = block()
        flag.getAndSet(false)
        return result
    }
}
