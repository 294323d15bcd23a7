/*
 * Holds one poster's values as a LookupTaskBase whose id is its key, and uses the base class's
 * toString instead of the generated one.
 */
package com.calldorado.lookup.poster

import com.calldorado.lookup.model.LookupTaskBase

data class PosterRecord(
    @Transient val key: String,
    val timestamp: Long,
    val label: String,
    val count: Int,
    val sessions: Int,
    val category: Int?
) : LookupTaskBase(0) {
    override fun id(): String = key

    override fun toString(): String = super.toString()
}
