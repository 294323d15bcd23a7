/*
 * Writes a debug message to the internal log saying that local consent now matches the server.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.current

internal object LogSyncedConsent : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        current.internalLogger().debug(
            "consent " +
                    "updateServerIfNeeded -> " +
                    "consent is sync with server"
        )
    }
}
