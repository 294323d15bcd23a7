/*
 * Copies the SDK status with the consent's regulation-sent flag set to true where the consent
 * model allows that change; other fields are kept.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.changeRegulationSentStatusIfPossibleTo

internal object MarkRegulationSentStatus : (SDKStatus) -> SDKStatus {
    override fun invoke(status: SDKStatus): SDKStatus {
        return status.copy(consent = changeRegulationSentStatusIfPossibleTo(status.consent, true))
    }
}
