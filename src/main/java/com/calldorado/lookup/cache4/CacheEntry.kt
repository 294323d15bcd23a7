/*
 * Holds one cached lookup record as a QueryResult, with equality based on every constructor field.
 * The full constructor takes the payload directly. The shorter one sets pinned to false and builds
 * the payload from ttlMillis. The two duration getters differ: getDuration reports cachedAt, and
 * getDuration2 reports duration.
 */
package com.calldorado.lookup.cache4

import com.calldorado.lookup.model.clock.TimeFormatter
import com.calldorado.lookup.labels.QueryResult
import com.calldorado.lookup.model.AbstractHolder
import com.calldorado.lookup.model.HashCombiner
import com.calldorado.lookup.repository.LongMath

class CacheEntry(
    val cachedAt: Long,
    val ttlMillis: Long,
    private val title: String?,
    val description: String?,
    val score: Int?,
    private val label: String,
    val lastSeen: Long?,
    val hits: Long,
    private val duration: Long,
    val verified: Boolean,
    val source: String?,
    val pinned: Boolean,
    @JvmField internal val payload: String
) : QueryResult(0) {

    fun getTitle(): String? = title

    fun getLabel(): String = label

    fun getDuration2(): Long = duration
    /**
     * For callers without a pin flag or payload: pinned becomes false, and payload is whatever
     * TimeFormatter.format returns for ttlMillis.
     */
    constructor(
        cachedAt: Long,
        ttlMillis: Long,
        title: String?,
        description: String?,
        score: Int?,
        label: String,
        lastSeen: Long?,
        hits: Long,
        duration: Long,
        verified: Boolean,
        source: String?
    ) : this(
        cachedAt = cachedAt, ttlMillis = ttlMillis,
        title = title, description = description, score = score, label = label,
        lastSeen = lastSeen, hits = hits, duration = duration,
        verified = verified, source = source, pinned = false,
        payload = TimeFormatter.format(ttlMillis)
    )

    /**
     * Every entry returns the same companion TYPE instance.
     */
    override fun getPayload(): AbstractHolder = TYPE

    /**
     * Reports cachedAt, not the duration field; duration itself is read through getDuration2.
     */
    override fun getDuration(): Long = cachedAt

    /**
     * Compares all thirteen constructor fields, including private ones and payload, and returns
     * false at the first mismatch; nullable fields match when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheEntry) return false
        if (cachedAt != other.cachedAt) return false
        if (ttlMillis != other.ttlMillis) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (score != other.score) return false
        if (label != other.label) return false
        if (lastSeen != other.lastSeen) return false
        if (hits != other.hits) return false
        if (duration != other.duration) return false
        if (verified != other.verified) return false
        if (source != other.source) return false
        if (pinned != other.pinned) return false
        if (payload != other.payload) return false
        return true
    }

    /**
     * Folds fields in the same order as equals, so equal entries hash alike; the inline steps add
     * a field's part and multiply by 31, with null adding 0, a flag adding 1 or 0, and Int
     * overflow wrapping.
     */
    override fun hashCode(): Int {
        var result = cachedAt.hashCode() * 31
        result = LongMath.combineLong(ttlMillis, result, 31)
        result = (result + (title?.hashCode() ?: 0)) * 31
        result = (result + (description?.hashCode() ?: 0)) * 31
        result = (result + (score?.hashCode() ?: 0)) * 31
        result = HashCombiner.combineHash(label, result, 31)
        result = (result + (lastSeen?.hashCode() ?: 0)) * 31
        result = LongMath.combineLong(hits, result, 31)
        result = LongMath.combineLong(duration, result, 31)
        result = (result + (if (verified) 1 else 0)) * 31
        result = (result + (source?.hashCode() ?: 0)) * 31
        result = (result + (if (pinned) 1 else 0)) * 31
        // The payload hash is added last, without a final multiplication.
        return payload.hashCode() + result
    }

    /**
     * Uses the QueryResult string form rather than listing fields.
     */
    override fun toString(): String = super.toString()

    companion object {
        @JvmField
        val TYPE = CacheEntryType()
    }
}
