/*
 * Record of a lookup outcome made of a message, a timeout, a status code, an entry list and an
 * optional retry delay, built on LookupTaskBase with argument 0. Equality and hashing cover all
 * five fields, and key() returns the message.
 */
package com.calldorado.lookup.request

import com.calldorado.lookup.model.LookupTaskBase

internal data class LookupRecord(
    @Transient val message: String,
    val timeoutMillis: Long,
    val statusCode: Int,
    val entries: ArrayList<*>,
    val retryAfter: Int?
) : LookupTaskBase(0) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LookupRecord) return false

        if (message != other.message) return false
        if (timeoutMillis != other.timeoutMillis) return false
        if (statusCode != other.statusCode) return false
        // The entry lists compare element by element, so two records with equal contents match
        // even when they hold separate list instances.
        if (entries != other.entries) return false
        if (retryAfter != other.retryAfter) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step adds the next field's hash and multiplies by 31, and a null retryAfter
        // contributes 0.
        var result = message.hashCode() * 31
        result = (timeoutMillis.hashCode() + result) * 31
        result = (statusCode.hashCode() + result) * 31
        result = (entries.hashCode() + result) * 31
        return result + (retryAfter?.hashCode() ?: 0)
    }

    override fun key(): String {
        return message
    }

    // Keeps the default Object representation instead of listing the fields
    override fun toString(): String {
        return super.toString()
    }
}
