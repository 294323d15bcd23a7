package com.calldorado.lookup.sync

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex

// Checks whether a mutex can be created and locked without failing.
class MutexProbe : () -> Boolean {

    override fun invoke(): Boolean {
        val probe = runCatching {
            Mutex().also { mutex ->
                runBlocking {
                    MutexHoldLambda(mutex).invoke()
                }
            }
        }
        // True only when creating the mutex and the round trip threw nothing.
        return probe.getOrNull() != null
    }

}
