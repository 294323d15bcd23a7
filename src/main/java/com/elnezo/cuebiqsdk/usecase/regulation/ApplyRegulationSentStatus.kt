/*
 * Marks the stored SDK status as having sent its regulation consent, ignoring the Unit value.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.storage.accessor.modify

internal class ApplyRegulationSentStatus(
    private val owner: RegulationConsentServerUpdate
) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        owner.sdkStatusAccessor.modify(MarkRegulationSentStatus)
    }
}
