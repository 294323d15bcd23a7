package com.calldorado.lookup.device

/**
 * Ignores the given list and always returns an empty set.
 */
object EmptySetLambda : (List<Any?>) -> Set<Any?> {
    /**
     * The input is never read; a new call always gives an empty set.
     */
    override fun invoke(p1: List<Any?>): Set<Any?> {
        return emptySet()
    }
}
