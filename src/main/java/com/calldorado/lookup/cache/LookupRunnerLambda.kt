/*
 * Gate in front of LookupFetchLambda. It uses the request type and owner.inFlight to decide
 * whether to fetch, and otherwise hands the fetch to FlagScope.withFlag.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.model.Size0Key
import com.calldorado.lookup.model.SizeKey
import com.calldorado.lookup.reminder2.entity.InternalEntity
import com.calldorado.lookup.request2.FlagScope
import kotlinx.coroutines.CoroutineScope

class LookupRunnerLambda(
    private val owner: LookupRepository,
    private val request: SizeKey,
    private val timeout: Long
) {
    // A Size0Key request yields nothing while another fetch is in flight.
    suspend operator fun invoke(scope: CoroutineScope): Any =
        if (request is Size0Key && owner.inFlight.get()) {
            // This value is returned without calling FlagScope, so this path leaves the flag
            // untouched.
            emptyList<InternalEntity>()
        } else {
            // Any other key type gets here even while inFlight is true.
            FlagScope.withFlag(
                flag = owner.inFlight,
                block = LookupFetchLambda(
                    scope = scope,
                    owner = owner,
                    request = request,
                    timeout = timeout
                )
            )
        }
}
