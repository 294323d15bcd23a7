package com.calldorado.lookup.cell

import com.calldorado.lookup.text.base.BaseTask

/**
 * Wraps a Throwable in a BaseTask so that an error can be passed on as a result.
 */
data class ThrowableResult(val error: Throwable) : BaseTask() {

    override fun toString(): String {
        return super.toString()
    }
}
