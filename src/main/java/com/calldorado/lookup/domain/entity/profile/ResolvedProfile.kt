package com.calldorado.lookup.domain.entity.profile

/**
 * The lookup profile fetched for a config snapshot and cached in the prefs. A profile with no
 * fetch time is never served from the cache; [enabled] follows [active].
 */
class ResolvedProfile(
    val revision: Int?,
    val count: Int?,
    val ratio: Double?,
    val interval: Long?,
    val delayMin: Long?,
    val delayMax: Long?,
    val backoff: Long?,
    val timeout: Long?,
    maxAge: Long?,
    val active: Boolean?,
    val fetchedAt: Long?
) {
    val maxAge: Long = maxAge ?: 0L

    val enabled: Boolean
        get() = active == true
}
