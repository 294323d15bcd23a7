package com.calldorado.lookup.model4

import com.calldorado.lookup.location.PhotoMetaStatementBase
import com.calldorado.lookup.o.a.RequestParams

data class LoadResult(
    val items: List<*>,
    @Transient val filter: RequestParams) : PhotoMetaStatementBase(0) {

    // Keeps the base class representation instead of the generated one.
    override fun toString(): String = super.toString()
}
