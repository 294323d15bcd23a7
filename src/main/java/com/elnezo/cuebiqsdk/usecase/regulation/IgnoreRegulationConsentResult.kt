/*
 * Serves as a do-nothing callback that drops a consent update result, whether success or failure.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry

internal object IgnoreRegulationConsentResult : (QTry<Unit, ElnezoError>) -> Unit {
    override fun invoke(result: QTry<Unit, ElnezoError>) {}
}
