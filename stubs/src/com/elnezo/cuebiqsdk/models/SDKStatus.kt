// Stand-in for the Elnezo SDK's stored status (the vendor SDK is not served by any registry).
package com.elnezo.cuebiqsdk.models

import com.elnezo.cuebiqsdk.models.consent.Consent

data class SDKStatus(
    val consent: Consent = Consent(),
    val dataCollectionEnabled: Boolean = false
)
