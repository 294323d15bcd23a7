// Stand-in for the Elnezo SDK's consent event (the vendor SDK is not served by any registry).
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.ElnezoSDK

internal data class RegulationConsentEvent(
    val granted: Boolean,
    val consentFlow: ElnezoSDK.RegulationConsentFlow,
    val consentText: String?
)
