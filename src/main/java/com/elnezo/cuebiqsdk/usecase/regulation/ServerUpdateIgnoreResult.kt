/*
 * Discards a server update result, success or failure, for callers that need a callback doing
 * nothing.
 */
package com.elnezo.cuebiqsdk.usecase.regulation

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry

internal object ServerUpdateIgnoreResult : (QTry<Unit, ElnezoError>) -> Unit {
    override fun invoke(result: QTry<Unit, ElnezoError>) {}
}
