/*
 * Suspending callable that returns whatever owner.config.a() yields.
 */
package com.calldorado.lookup.cache

class OwnerCallLambda(private val owner: DelayedFlowSource) {
    suspend operator fun invoke(): Any = owner.config.a()
}
