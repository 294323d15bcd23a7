/*
 * Reports a failed server consent sync by writing its error to the SDK's internal debug log.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError

internal object LogSyncFailure : (ElnezoError) -> Unit {
    override fun invoke(e: ElnezoError) {
        current.internalLogger().debug(
            "updateServerIfNeeded ends with error: $e"
        )
    }
}
