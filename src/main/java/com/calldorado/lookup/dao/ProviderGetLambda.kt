/*
 * Returns the delay reported by the held resource's source when invoked.
 */
package com.calldorado.lookup.dao

class ProviderGetLambda(private val holder: FetchOnlyResource) {
    suspend operator fun invoke() = holder.source.getDelay()
}
