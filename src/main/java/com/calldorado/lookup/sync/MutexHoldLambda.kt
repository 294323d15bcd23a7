package com.calldorado.lookup.sync

import kotlinx.coroutines.sync.Mutex

// Acquires the mutex and releases it right away.
class MutexHoldLambda internal constructor(private val lockedMutex: Mutex) {

    suspend operator fun invoke() {
        // Suspends until any current holder releases; null means no owner is checked.
        lockedMutex.lock(null)
        try {
            Unit
        } finally {
            lockedMutex.unlock(null)
        }
    }
}
