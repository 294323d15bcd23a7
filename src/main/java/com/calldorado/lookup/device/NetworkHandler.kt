package com.calldorado.lookup.device

import android.content.Context
import com.calldorado.lookup.base.HiddenValueException
import com.calldorado.lookup.c.session.event.CellRecord
import com.calldorado.lookup.core.status.LookupStatus
import com.calldorado.lookup.core.status.result.outcome.Failure
import com.calldorado.lookup.core.status.result.outcome.Outcome
import com.calldorado.lookup.coroutine.LookupComponentFactory
import com.calldorado.lookup.device.executor.RequestExecutor
import com.calldorado.lookup.domain.entity.profile.ResolvedProfile
import com.calldorado.lookup.event.CacheKey
import com.calldorado.lookup.location.SettingsRepository
import com.calldorado.lookup.model.ParsedConfig

/**
 * The SDK's server side: lookups, status polls, config refresh and the profile. The server host,
 * paths and JSON keys are hidden strings whose decoder classes (FieldNames, CachedLookup) are not
 * in the tree; nothing is decoded, so every call stops with HiddenValueException.
 */
class NetworkHandler(
    val context: Context,
    val cluster: CellRecord,
    val settings: SettingsRepository,
    val factory: LookupComponentFactory,
    val enabled: Boolean,
    val remoteConfig: ParsedConfig?
) : RequestExecutor {

    override suspend fun execute(ids: List<Int?>, mode: Int, since: Long): Outcome<LookupStatus> =
        Failure(HiddenValueException())

    override suspend fun poll(force: Boolean): Outcome<LookupStatus> = Failure(HiddenValueException())

    /** A fresh config snapshot for [identity] from the server. */
    suspend fun refresh(identity: CacheKey?): CellRecord? = throw HiddenValueException()

    /** The lookup profile for the current snapshot from the server. */
    suspend fun fetchProfile(): ResolvedProfile? = throw HiddenValueException()
}
