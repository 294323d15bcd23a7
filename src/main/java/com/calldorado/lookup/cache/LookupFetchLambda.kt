/*
 * Starts the flash-mob and font-color syncs at the same time in the given scope and collects their
 * results.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.model.SizeKey
import com.calldorado.lookup.reminder2.entity.InternalEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class LookupFetchLambda(
    private val scope: CoroutineScope,
    private val owner: LookupRepository,
    private val request: SizeKey,
    private val timeout: Long
) : suspend () -> List<InternalEntity> {
    override suspend fun invoke(): List<InternalEntity> {
        val flashMob = scope.async { FlashMobSync(owner, request, timeout)() }
        val font = scope.async { FontColorSync(owner, request, timeout)() }
        // Both results are awaited, and each must be an InternalEntity or null. Nulls are dropped,
        // so the list holds zero to two entries.
        return listOf(flashMob.await() as InternalEntity?, font.await() as InternalEntity?).filterNotNull()
    }
}
