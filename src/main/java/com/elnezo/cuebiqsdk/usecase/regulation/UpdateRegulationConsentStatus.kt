/*
 * Turns a regulation consent event into a status update that copies its granted flag, flow and
 * text into the consent, keeping all other fields.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.updateRegulationConsent

internal class UpdateRegulationConsentStatus(
    private val event: RegulationConsentEvent
) : (SDKStatus) -> SDKStatus {
    override fun invoke(state: SDKStatus): SDKStatus =
        state.copy(consent = updateRegulationConsent(state.consent, event.granted, event.consentFlow, event.consentText))
}
