/*
 * Wraps a single identifier as the key and pairs it with a lazily read value that every instance
 * shares through the companion object.
 */
package com.calldorado.lookup.adinfo

import com.calldorado.lookup.lambda.ColumnReader

/**
 * [KeyValueSource] that carries a single identifier.
 */
data class AdvertisingIdOnly(val id: String) : KeyValueSource() {

    override val key: String
        get() = id
    override val value: String
        get() = fenceReminderStatement

    override fun toString(): String = super.toString()

    companion object {
        val fenceReminderStatement by lazy { ColumnReader.read("fence_reminder") }
    }
}
