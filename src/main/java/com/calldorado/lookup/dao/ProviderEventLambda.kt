/*
 * Builds a footnote holding the resource's current connectivity state, tagged with the zero size
 * key.
 */
package com.calldorado.lookup.dao

import com.calldorado.lookup.model.Size0Key
import com.calldorado.lookup.c.request.Footnote

class ProviderEventLambda(private val holder: FetchWithSourceResource) {
    /**
     * The clock is read twice, so the two times can differ by the length of the state query.
     */
    suspend operator fun invoke() = Footnote(
        System.currentTimeMillis(),
        holder.resource.getConnectivityState(),
        System.currentTimeMillis(),
        Size0Key.instance
    )
}
