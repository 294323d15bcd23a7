// Stand-in for the Elnezo SDK's environment holder (the vendor SDK is not served by any registry).
package com.elnezo.cuebiqsdk

import com.elnezo.cuebiqsdk.utils.logger.Logger
import com.elnezo.cuebiqsdk.utils.logger.debugTag
import com.elnezo.cuebiqsdk.utils.logger.internalLogger

/** The SDK's current environment. */
class Environment {
    private val logger: Logger = internalLogger(debugTag)

    fun internalLogger(): Logger = logger
}

val current = Environment()
