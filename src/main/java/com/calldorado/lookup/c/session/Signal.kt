/*
 * Carries one session signal reading with an optional count, and its name is marked @Transient.
 */
package com.calldorado.lookup.c.session

import com.calldorado.lookup.model.LookupTaskBase

data class Signal(
    @Transient
    override val name: String,
    val timestamp: Long,
    val level: Int,
    val code: Int,
    val count: Int?
) : LookupTaskBase() {

    override fun toString(): String {
        return super.toString()
    }
}
