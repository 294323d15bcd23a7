/*
 * Value key combining a priority, a string key and an attempt count, where equality requires all
 * three to match.
 */
package com.calldorado.lookup.request

internal data class CacheKey(
    val priority: Int,
    @Transient
    val key: String,
    val attempt: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheKey) return false

        if (priority != other.priority) return false
        if (key != other.key) return false
        if (attempt != other.attempt) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, priority 2 and attempt 1 give (key.hashCode() + 62) * 31 + 1, so the same
        // key with different priorities or attempts usually hashes apart.
        return (key.hashCode() + priority * 31) * 31 + attempt
    }

    // Keeps the default Object representation instead of listing the fields
    override fun toString(): String {
        return super.toString()
    }
}
