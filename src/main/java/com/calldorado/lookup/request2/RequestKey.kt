/*
 * Wraps a CellLocation so that two keys are equal, and hash alike, exactly when their settings are
 * equal.
 */
package com.calldorado.lookup.request2

import com.calldorado.lookup.cell.CellLocation
import com.calldorado.lookup.location.PhotoMetaStatementBase

internal class RequestKey(val settings : CellLocation) : PhotoMetaStatementBase(0) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestKey) return false

        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        return settings.hashCode()
    }

    /**
     * The text comes from the superclass, not from settings.
     */
    override fun toString(): String {
        return super.toString()
    }

    companion object
}
