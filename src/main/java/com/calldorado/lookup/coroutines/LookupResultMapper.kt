/*
 * Casts input to LookupSpec for ValueFormatter.toDisplayString; null or any other type throws.
 */
package com.calldorado.lookup.coroutines

import com.calldorado.lookup.model.LookupSpec
import com.calldorado.lookup.reminder2.ValueFormatter

object LookupResultMapper : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? = ValueFormatter.toDisplayString(value as LookupSpec)
}
