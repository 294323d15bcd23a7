/*
 * Returns the input LookupSpec's ttl; null or other inputs throw.
 */
package com.calldorado.lookup.coroutines

import com.calldorado.lookup.model.LookupSpec

object LookupResultValueExtractor : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = (value as LookupSpec).ttl
}
