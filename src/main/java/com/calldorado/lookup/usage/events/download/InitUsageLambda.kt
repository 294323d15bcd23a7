/*
 * Produces the first Size0Key download metric through FlagScope.withFlag. If the owner's flag is
 * already set, it returns null without checking the network.
 */
package com.calldorado.lookup.usage.events.download

import com.calldorado.lookup.model.Size0Key
import com.calldorado.lookup.request2.FlagScope

class InitUsageLambda internal constructor(private val owner: DownloadCache) {

    suspend operator fun invoke() = if (owner.flag.get()) {
        null
    } else {
        FlagScope.withFlag(
                owner.flag,
                FileDownloadedLambda(
                        owner = owner,
                        event = Size0Key
                )::invoke
        )
    }

}
