/*
 * Records a session interval whose endTime and active flag can change after creation while
 * startTime, ttl and tag stay fixed. getDuration reports startTime, and getPayload returns the
 * companion TYPE.
 */
package com.calldorado.lookup.c.session

import com.calldorado.lookup.model.AbstractHolder
import com.calldorado.lookup.labels.QueryResult

data class Interval(
    @JvmField val startTime: Long,
    @JvmField var endTime: Long,
    @JvmField val ttl: Long,
    @JvmField var active: Boolean,
    @JvmField val tag: String
) : QueryResult() {

    override fun getPayload(): AbstractHolder {
        return TYPE
    }

    override fun getDuration(): Long {
        return startTime
    }

    override fun toString(): String {
        return super.toString()
    }

    companion object TYPE : AbstractHolder()
}
