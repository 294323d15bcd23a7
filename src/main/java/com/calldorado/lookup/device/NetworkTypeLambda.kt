package com.calldorado.lookup.device

import com.calldorado.lookup.repository.Level
import com.calldorado.lookup.repository.OneLevel
import com.calldorado.lookup.repository.ZeroLevel
import com.calldorado.lookup.scan.SystemCompat

/**
 * Maps the metered state of the network to a level; an unknown state counts as metered.
 */
class NetworkTypeLambda(private val engine: LookupRepository) : () -> Level {
    override fun invoke(): Level {
        val metered = SystemCompat.isMeteredNetwork(engine.context)
        // Compared with false so that a null (unknown) state falls to the metered level.
        return if (metered == false) {
            OneLevel.instance
        } else {
            ZeroLevel.instance
        }
    }
}
