/*
 * Holds a string key and value; toString returns Any's default identity string, not the fields.
 */
package com.calldorado.lookup.event

data class CacheKey(
    val key: String,
    val value: String,
) {
    override fun toString(): String = super.toString()
}
