/*
 * Holds an advertising identifier and its limit-ad-tracking flag, exposing the identifier as the
 * key and a lazily read string, shared by all instances, as the value.
 */
package com.calldorado.lookup.adinfo

import com.calldorado.lookup.lambda.ColumnReader

/**
 * Bundled state for an advertising-ID lookup result.
 */
data class AdvertisingIdInfo(val id: String, val limitAdTracking: Boolean) :
    KeyValueSource() {

    override val key: String
        get() = id
    override val value: String
        get() = dropTableStatement

    /**
     * Uses KeyValueSource's toString instead of the one a data class generates.
     */
    override fun toString(): String = super.toString()

    companion object {
        val dropTableStatement by lazy { ColumnReader.read("drop_table_if_exists_conversations") }
    }
}
