/*
 * Function object that maps a LookupSpec to its ttl, returned as Any.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.model.LookupSpec

object ValueCallLambda : (LookupSpec) -> Any {
    override fun invoke(call: LookupSpec): Any = call.ttl
}
