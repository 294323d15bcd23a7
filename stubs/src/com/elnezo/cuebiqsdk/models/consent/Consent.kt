// Stand-in for the Elnezo SDK's consent model (the vendor SDK is not served by any registry).
package com.elnezo.cuebiqsdk.models.consent

import com.elnezo.cuebiqsdk.ElnezoSDK

/** The user's regulation consent and whether the server has it; granted is null until the user answered. */
data class Consent(
    val granted: Boolean? = null,
    val flow: ElnezoSDK.RegulationConsentFlow? = null,
    val text: String? = null,
    val regulationSent: Boolean = false
)

/** A new answer replaces the old one and has still to be sent. */
fun updateRegulationConsent(
    consent: Consent,
    granted: Boolean,
    flow: ElnezoSDK.RegulationConsentFlow,
    text: String?
): Consent = consent.copy(granted = granted, flow = flow, text = text, regulationSent = false)

/** Only a consent the user has answered can be marked as sent. */
fun changeRegulationSentStatusIfPossibleTo(consent: Consent, sent: Boolean): Consent =
    if (consent.granted != null) consent.copy(regulationSent = sent) else consent
