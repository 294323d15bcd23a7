package com.calldorado.lookup.model5

import com.calldorado.lookup.location.PhotoMetaStatementBase

data class LookupResultData(
    val type: Int,
    val cells: List<Any>,
    val count: Int,
    val timestamp: Long,
    val provider: String,
    val neighbours: List<Any>,
    val accuracy: Int?,
    val label: String
) : PhotoMetaStatementBase(0) {
    /**
     * Replaces the generated data-class toString, so field values are not printed.
     */
    override fun toString(): String = super.toString()
}
