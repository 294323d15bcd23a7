package com.calldorado.lookup.cell

import com.calldorado.lookup.device.Tagged
import com.calldorado.lookup.text.base.BaseTask

/**
 * Wraps a Tagged value in a BaseTask, and its toString comes from that base class.
 */
data class ValueResult(val value: Tagged) : BaseTask() {

    override fun toString(): String {
        return super.toString()
    }
}
