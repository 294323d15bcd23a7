/*
 * Holds one footnote entry as an immutable lookup spec whose overrides expose its fields under the
 * base type's accessor names: label as getName, details as getKind, timestamp as getOffset, period
 * as getTtl and sequence as getDuration. Both getPayload and getCodec return the shared companion
 * object EMPTY.
 */
package com.calldorado.lookup.c.request

import com.calldorado.lookup.model.AbstractHolder
import com.calldorado.lookup.model.LookupSpec
import com.calldorado.lookup.model.SizeKey
import com.calldorado.lookup.c.ordinal.OrdinalBase
import com.calldorado.lookup.model.clock.TimeFormatter

data class Footnote(
    @JvmField val sequence: Long,
    @JvmField val label: String,
    @JvmField val timestamp: Long,
    @JvmField val source: OrdinalBase,
    @JvmField val period: Long,
    @JvmField val title: String,
    @JvmField val visible: Boolean,
    @JvmField val details: SizeKey
) : LookupSpec() {

    override fun getPayload(): AbstractHolder = EMPTY

    override fun getCodec(): FootnoteCodec = EMPTY

    override fun getName(): String {
        return label
    }

    override fun getKind(): SizeKey {
        return details
    }

    override fun getOffset(): Long {
        return timestamp
    }

    override fun getTtl(): Long {
        return period
    }

    override fun getDuration(): Long {
        return sequence
    }

    /**
     * Fills sequence with 0, label with "footnote" and visible with false, and builds title by
     * passing the same timestamp to TimeFormatter.format.
     */
    constructor(
        timestamp: Long,
        source: OrdinalBase,
        period: Long,
        details: SizeKey
    ) : this(
        0L,
        "footnote",
        timestamp,
        source,
        period,
        TimeFormatter.format(timestamp),
        false,
        details
    )

    /**
     * Replaces the generated data-class text with the superclass's toString.
     */
    override fun toString(): String {
        return super.toString()
    }

    companion object EMPTY : FootnoteCodec()
}
