// Stand-in for the Elnezo SDK's consent upload (the vendor SDK is not served by any registry).
// There is no Elnezo server here: an upload is taken as accepted.
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.storage.accessor.Accessor

internal class RegulationConsentServerUpdate(
    internal val sdkStatusAccessor: Accessor<SDKStatus>
) {
    /** Sends an answered consent the server does not have yet; onComplete hears the outcome. */
    fun updateServerIfNeeded(onComplete: (QTry<Unit, ElnezoError>) -> Unit) {
        val consent = sdkStatusAccessor.get().consent
        if (consent.granted == null || consent.regulationSent) {
            onComplete(QTry.Success(Unit))
            return
        }
        UpdateCompletionHandler(onComplete, this).invoke(QTry.Success(Unit))
    }
}
