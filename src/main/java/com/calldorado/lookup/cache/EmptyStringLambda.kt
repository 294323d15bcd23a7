/*
 * Function object that ignores its LookupSpec and returns an empty string.
 */
package com.calldorado.lookup.cache

import com.calldorado.lookup.model.LookupSpec

object EmptyStringLambda : (LookupSpec) -> String {
    override fun invoke(call: LookupSpec): String = ""
}
