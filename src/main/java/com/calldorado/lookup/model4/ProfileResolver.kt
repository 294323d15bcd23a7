/*
 * Resolves the profile for a given record by chaining lookups through the repository.
 */
package com.calldorado.lookup.model4

import com.calldorado.lookup.data.entity.profile.ResolvedProfile
import com.calldorado.lookup.c.session.event.CellRecord
import com.calldorado.lookup.outcome.ProfileSource
import com.calldorado.lookup.device.Results
import com.calldorado.lookup.outcome.type.result.holder.Holder

class ProfileResolver(
    private val repository: LookupRepository,
    private val afterWork: CellRecord?
) {
    suspend fun resolve(): ResolvedProfile? {
        // Each result is unwrapped with Results.getOrNull; a null at any step, from the source or
        // from its fetch, makes the whole call return null.
        return ((Results.getOrNull(
            repository.repository.profileSource(afterWork)
        ) as ProfileSource?)?.fetch() as Holder?)?.let { holder ->
            Results.getOrNull(holder) as ResolvedProfile?
        }
    }
}
