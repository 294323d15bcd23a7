/*
 * Identifies a cached file entry by its path and name, with value equality over those two fields.
 */
package com.calldorado.lookup.key.cache.file.entry

import com.calldorado.lookup.location.PhotoMetaStatementBase

class FileCacheKey(val path: String, val name: String) : PhotoMetaStatementBase(0) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another FileCacheKey can be equal, and then only when both path and name match.
        if (other !is FileCacheKey) return false

        if (path != other.path) return false
        if (name != other.name) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, so equal keys always share a hash.
     */
    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return super.toString()
    }
}
