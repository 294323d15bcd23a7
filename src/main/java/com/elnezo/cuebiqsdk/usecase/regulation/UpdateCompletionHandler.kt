/*
 * On success, it marks regulation consent as sent in the stored status and logs the sync; on
 * failure, it logs the error; in both cases the result is then passed to onComplete.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry

internal class UpdateCompletionHandler(
    private val onComplete: (QTry<Unit, ElnezoError>) -> Unit,
    private val owner: RegulationConsentServerUpdate
) : (QTry<Unit, ElnezoError>) -> Unit {
    override fun invoke(result: QTry<Unit, ElnezoError>) {
        result.onSuccess(ApplyRegulationSentStatus(owner))
            .onSuccess(LogSyncedConsent)
            .onFailure(LogSyncFailure)
            .let(onComplete)
    }
}
