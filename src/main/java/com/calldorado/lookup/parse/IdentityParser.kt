package com.calldorado.lookup.parse

import com.calldorado.lookup.event.CacheKey

/** The identity the caller passes with a lookup; none (null or blank) gives null. */
object IdentityParser {
    fun parse(id: String?): CacheKey? = if (id.isNullOrBlank()) null else CacheKey(id, id)
}
