package com.calldorado.lookup.request2

import java.util.concurrent.atomic.AtomicBoolean

object FlagScope {
    // Keeps the flag set while the block runs; it is reset also when the block throws.
    suspend fun <T> withFlag(flag: AtomicBoolean, block: suspend () -> T): T {
        flag.getAndSet(true)
        try {
            return block()
        } finally {
            flag.getAndSet(false)
        }
    }
}
