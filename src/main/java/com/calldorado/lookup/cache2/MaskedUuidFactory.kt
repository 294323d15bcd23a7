/*
 * Produces a UUID-shaped string with every letter and digit replaced by zero.
 */
package com.calldorado.lookup.cache2

public object MaskedUuidFactory : () -> String {
    override fun invoke(): String {
        val uuid = java.util.UUID.randomUUID().toString()
        // Dashes are kept, so the 8-4-4-4-12 layout survives.
        return uuid.map { if (it.isLetterOrDigit()) "0" else it }.joinToString("")
    }
}
