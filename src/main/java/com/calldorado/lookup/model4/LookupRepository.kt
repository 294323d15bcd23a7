/*
 * Runs a lookup session in steps that share one mutex, a preference store and a few flags. start
 * loads the native library, fills the profile cache through runExclusive and fetchWithCache, then
 * calls tryStart. tryStart refuses while the disabled flag is set; otherwise it loads or refreshes
 * the stored record, runs initialize and polls an executor. performLookup clears that flag and
 * runs a query, while disable sets it without taking the lock. Both the query and the poll pass
 * the executor's status to applyStatus, which maps status codes to progress values and follow-up
 * work, and each step's exceptions come back as Failure outcomes.
 */
package com.calldorado.lookup.model4

import android.content.Context
import com.calldorado.lookup.base.ContextHolder
import com.calldorado.lookup.base.KeyParts
import com.calldorado.lookup.component.InvalidModeException
import com.calldorado.lookup.coroutine.LookupComponentFactory
import com.calldorado.lookup.component.check.MissingIdentityException
import com.calldorado.lookup.core.status.LookupStatus
import com.calldorado.lookup.core.status.result.outcome.Failure
import com.calldorado.lookup.core.status.result.outcome.Outcome
import com.calldorado.lookup.core.status.result.outcome.getOrNull
import com.calldorado.lookup.core.status.result.outcome.getOrThrow
import com.calldorado.lookup.core.status.result.outcome.toOutcome
import com.calldorado.lookup.core.status.result.outcome.Success
import com.calldorado.lookup.c.session.event.CellRecord
import com.calldorado.lookup.cell.ArgumentException
import com.calldorado.lookup.domain.entity.profile.ResolvedProfile
import com.calldorado.lookup.domain.entity.profile.json.ProfileJson
import com.calldorado.lookup.domain.issue.keys.error.NoKeysException
import com.calldorado.lookup.event.CacheKey
import com.calldorado.lookup.event.report.sender.ReportSender
import com.calldorado.lookup.model.ParsedConfig
import com.calldorado.lookup.lib.loading.jni.bridge.NativeLoader
import com.calldorado.lookup.model4.sync.monitor.SyncMonitor
import com.calldorado.lookup.model4.sync.monitor.error.LookupDisabledException
import com.calldorado.lookup.output.model.base.SessionConfig
import com.calldorado.lookup.parse.IdentityParser
import com.calldorado.lookup.util.LazyServices
import com.calldorado.lookup.support.coroutines.launch.launchSafely
import com.calldorado.lookup.support.logging.ErrorLog
import com.calldorado.lookup.vault.ApiKeys
import com.google.android.gms.security.ProviderInstaller
import com.google.gson.JsonObject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * In strictMode, the steps that need an identity fail when they find none; cacheEnabled only
 * decides whether initialize starts the background SyncMonitor watch.
 */
class LookupRepository(
    val context: Context,
    val strictMode: Boolean,
    val cacheEnabled: Boolean,
    val factory: LookupComponentFactory
) {

    /**
     * Holds the SyncMonitor watch started by initialize; it is never cleared here, so later
     * initialize calls do not start a second watch.
     */
    @Volatile
    var refreshJob: Job? = null

    /**
     * Serializes runExclusive, performLookup and tryStart; disable does not use it. A coroutine
     * Mutex is not reentrant, so a block passed to runExclusive must not call those methods again
     * or it waits forever.
     */
    val lock = Mutex()

    /**
     * Runs on construction, before startResult is created, so ContextHolder has the context before
     * any method can run.
     */
    init {
        ContextHolder.init(context)
    }

    /**
     * Completed by start, either with the native load failure or with the tryStart outcome; once
     * it is completed, later complete calls leave the first value in place.
     */
    val startResult = CompletableDeferred<Outcome<LookupStatus>>()

    /**
     * The result depends only on the API keys: a loader that throws yields null, so an empty key
     * set and a failing loader both end in Failure(NoKeysException). The watch launch and the
     * security provider step never decide the result.
     */
    fun initialize(): Outcome<Unit> {
        if (cacheEnabled) {
            if (refreshJob == null) {
                refreshJob = LazyServices.getScope().launchSafely {
                    SyncMonitor.watch(this@LookupRepository, 44578L)
                }
            }
        }

        // Installing the security provider is best effort; an error is only reported to ErrorLog
        // and initialize carries on.
        runCatching {
            ProviderInstaller.installIfNeeded(context)
        }.exceptionOrNull()?.let { ErrorLog.report(it) }

        val hasApiKeys: Boolean? = runCatching {
            ApiKeys.loader().keys.isNotEmpty()
        }.getOrNull()

        return if (hasApiKeys == true) {
            Success(Unit)
        } else {
            Failure(NoKeysException())
        }
    }

    /**
     * Passes a Failure through untouched; for a Success it branches on status.code, and any code
     * other than 0, 1 or 2 becomes Failure(UnknownStatusException). The progress value it reports
     * (7, 3 or 5) follows the values performLookup has already sent.
     */
    suspend fun applyStatus(
        record: CellRecord,
        outcome: Outcome<LookupStatus>,
        progress: (Int) -> Unit
    ): Outcome<LookupStatus> {
        return when (outcome) {
            is Failure -> outcome
            is Success -> {
                val status = outcome.value
                when (status.code) {
                    0 -> {
                        progress(7)
                        Success(status)
                    }
                    1 -> {
                        // The sync runs in the background and is not awaited. Without a built
                        // engine the refresh only yields a failure holder.
                        LazyServices.getAuxiliaryScope().launchSafely {
                            factory.refreshSession(false)
                        }
                        // Progress 3 is reported right after the launch, without waiting for
                        // refreshSession to finish.
                        progress(3)
                        Success(outcome.value)
                    }
                    // The five factory calls run in this order. If one throws, the inner
                    // runCatching turns the exception into a Failure, getOrThrow raises it again
                    // and the outer wrapper returns it, so progress 5 is not reported after a
                    // partial reset.
                    2 -> toOutcome(runCatching {
                        getOrThrow(toOutcome(runCatching {
                            factory.attach(record)
                            factory.resetProfiles(record)
                            factory.resetLookups(record)
                            factory.resetSchedule(record)
                            factory.resetStorage(record)
                        }))
                        progress(5)
                        getOrThrow(Success(status))
                    })
                    else -> Failure(UnknownStatusException())
                }
            }
        }
    }

    /**
     * Returns the stored profile while it is fresh; otherwise it calls fetch and overwrites the
     * entry under prefs.profileKey with the new values. Example: a cached profile fetched 1000 ms
     * ago with maxAge 5000 is returned without calling fetch, while a cached profile with no
     * fetchedAt always leads to a new fetch.
     */
    suspend fun fetchWithCache(
        session: ReportSender,
        fetch: suspend () -> ResolvedProfile?
    ): ResolvedProfile {
        val prefs = session.defaults
        val cacheKey = prefs.profileKey

        val cached = prefs.preferences.getString(cacheKey, null)?.let { ProfileJson.parse(it) }
        if (cached != null) {
            val fetchedAt = cached.fetchedAt
            // a cached profile is served until it is older than its max age
            if (fetchedAt != null && System.currentTimeMillis() - fetchedAt < cached.maxAge) {
                return cached
            }
        }

        // When fetch yields null, an all-null profile is returned and the stored entry is left as
        // it was.
        val result = fetch()
            ?: return ResolvedProfile(null, null, null, null, null, null, null, null, null, null, null)

        // Property names come either from concatenated KeyParts fragments or from ProfileJson key
        // functions, so changing a fragment changes the name under which a value is stored.
        val json = JsonObject()
        json.addProperty(
            KeyParts.alpha + KeyParts.beta + KeyParts.gamma + KeyParts.closing(),
            result.revision
        )
        json.addProperty(
            KeyParts.alpha + KeyParts.beta + KeyParts.gamma + KeyParts.delta + KeyParts.beta +
                KeyParts.epsilon + KeyParts.zeta + KeyParts.beta + KeyParts.epsilon + KeyParts.eta +
                KeyParts.theta,
            result.count
        )
        json.addProperty(ProfileJson.ratioKey(), result.ratio)
        json.addProperty(ProfileJson.intervalKey(), result.interval)
        json.addProperty(
            KeyParts.eta + KeyParts.epsilon + KeyParts.iota + KeyParts.kappa + KeyParts.gamma +
                KeyParts.kappa + KeyParts.alpha + KeyParts.lambda + KeyParts.delta + KeyParts.mu +
                KeyParts.kappa + KeyParts.nu + KeyParts.gamma + KeyParts.closing(),
            result.delayMin
        )
        json.addProperty(
            KeyParts.mu + KeyParts.kappa + KeyParts.xi + KeyParts.nu + KeyParts.gamma +
                KeyParts.middle() + KeyParts.gamma + KeyParts.omicron + KeyParts.pi +
                KeyParts.lambda + KeyParts.xi + KeyParts.rho + KeyParts.kappa + KeyParts.gamma +
                KeyParts.ending(),
            result.delayMax
        )
        json.addProperty(
            KeyParts.mu + KeyParts.kappa + KeyParts.xi + KeyParts.nu + KeyParts.gamma +
                KeyParts.eta + KeyParts.epsilon + KeyParts.iota + KeyParts.kappa + KeyParts.gamma +
                KeyParts.kappa + KeyParts.alpha + KeyParts.lambda + KeyParts.delta + KeyParts.mu +
                KeyParts.kappa + KeyParts.nu + KeyParts.gamma + KeyParts.ending(),
            result.backoff
        )
        json.addProperty(
            KeyParts.mu + KeyParts.kappa + KeyParts.xi + KeyParts.nu + KeyParts.gamma +
                KeyParts.sigma + KeyParts.delta + KeyParts.xi + KeyParts.gamma + KeyParts.omicron +
                KeyParts.pi + KeyParts.lambda + KeyParts.xi + KeyParts.rho + KeyParts.kappa +
                KeyParts.gamma + KeyParts.ending(),
            result.timeout
        )
        json.addProperty(ProfileJson.maxAgeKey(), result.maxAge)
        json.addProperty(
            KeyParts.epsilon + KeyParts.mu + KeyParts.gamma + KeyParts.kappa + KeyParts.xi +
                KeyParts.lambda + KeyParts.tau + KeyParts.alpha + KeyParts.kappa + KeyParts.nu,
            result.active
        )
        // fetchedAt is written only when the fetched profile has one.
        result.fetchedAt?.let { json.addProperty(ProfileJson.fetchedAtKey(), it) }

        prefs.preferences.edit().putString(cacheKey, json.toString()).commit()

        return result
    }

    /**
     * Returns the stored record, updated or refreshed as needed, or a default record when none is
     * stored. Each changed record is handed to session.send.
     */
    suspend fun loadResult(session: ReportSender, id: String?): CellRecord {
        // the stored record always lives under this fixed id
        var record = session.store.findByKey(3939L) as CellRecord?
        if (record != null) {
            // A parseable id that differs from the stored identity replaces it and is sent right
            // away, even when no refresh follows.
            val parsed = IdentityParser.parse(id)
            if (parsed != null && parsed != record.identity) {
                record = record.copy(identity = parsed)
                session.send(record)
            }
        }
        val current = record
        // Lazy, so the id is parsed only when a refresh actually runs; the parsed id wins over the
        // stored identity.
        val identity by lazy { IdentityParser.parse(id) ?: current?.identity }

        if (current != null) {
            val createdAt = current.timestamp
            val age = System.currentTimeMillis() - createdAt
            val prefs = session.defaults
            // Long.MAX_VALUE marks an unset reset time and is turned into null, so only a stored
            // reset later than the record's timestamp forces a refresh. Example: with createdAt
            // 400, resetAt 500 forces a refresh and resetAt 300 does not.
            val resetAt = prefs.preferences.getLong(prefs.resetAtKey, Long.MAX_VALUE)
                .takeIf { it != Long.MAX_VALUE }
            val resetRequested = resetAt != null && resetAt > createdAt
            // refresh records that are too old or older than a requested reset
            if (age >= 259607385L || resetRequested) {
                // If no refresher is available or the refresh yields null, the current record is
                // returned unchanged and nothing more is sent.
                val refresher = getOrNull(factory.refresher(current))
                if (refresher != null) {
                    val refreshed = refresher.refresh(identity) ?: return current
                    session.send(refreshed)
                    return refreshed
                }
            }
            return current
        }

        // A default record is sent only after a successful refresh; otherwise it is returned
        // without being stored, and the next call builds it again.
        val created = LookupRepository.defaultRecord(context, identity)
        val refresher = getOrNull(factory.refresher(created)) ?: return created
        val refreshed = refresher.refresh(identity) ?: return created
        session.send(refreshed)
        return refreshed
    }

    /**
     * Takes the lock, builds a ReportSender from factory.state() and passes the stored record, or
     * a default without identity, to block. The factory then turns the resulting profile into a
     * SessionConfig, and any exception, including the strictMode ArgumentException, comes back as
     * a Failure.
     */
    suspend fun runExclusive(
        block: suspend (CellRecord, ReportSender) -> ResolvedProfile
    ): Outcome<SessionConfig> {
        return toOutcome(runCatching {
            lock.withLock {
                val session = ReportSender(getOrThrow(factory.state()))
                val record = (session.store.findByKey(3939L) as CellRecord?)
                    ?: LookupRepository.defaultRecord(context, null)
                if (strictMode && record.identity == null) {
                    throw ArgumentException()
                }
                val profile = block(record, session)
                getOrThrow(factory.sessionConfig(record, profile))
            }
        })
    }

    /**
     * Runs one query through the record's executor under the lock. Progress 6 is reported before
     * the lock is taken and 4 before executing, then applyStatus adds its own value; any Failure
     * ends with 1. Example: a successful status with code 2 reports 6, 4 and 5, while mode 0 fails
     * with InvalidModeException before anything is stored.
     */
    suspend fun performLookup(
        ids: List<Int?>,
        mode: Int,
        since: Long,
        id: String?,
        progress: (Int) -> Unit
    ): Outcome<LookupStatus> {
        val outcome = toOutcome(runCatching {
            progress(6)
            lock.withLock {
                if (strictMode && id == null) {
                    throw MissingIdentityException()
                }
                if (mode !in listOf(2, 1)) {
                    throw InvalidModeException()
                }

                val session = ReportSender(getOrThrow(factory.state()))
                // The disabled flag below is cleared before the record is loaded, so it stays
                // cleared even if a later step fails; this is what lets tryStart run again after
                // disable.
                val prefs = session.defaults

                // re-enable lookups
                prefs.preferences.edit().putBoolean(prefs.disabledKey, false).commit()

                // loadResult may rewrite or refresh the stored record, and attach gets the record
                // it returns before the executor is built from that record.
                val record = loadResult(session, id)
                factory.attach(record)
                val executor = getOrThrow(factory.executor(record))

                progress(4)

                val result = executor.execute(ids, mode, since)
                getOrThrow(applyStatus(record, result, progress))
            }
        })
        // Covers failures from the checks, the factory calls and the executor status, since all of
        // them are folded into outcome.
        if (outcome is Failure) {
            progress(1)
        }
        return outcome
    }

    /**
     * The stop path: sets the flag that makes tryStart fail with LookupDisabledException (until
     * performLookup clears it). It does not take the lock, and it returns only after the sync has
     * finished.
     */
    suspend fun disable(): Outcome<Unit> {
        // Runs refreshAll, then the flag write, then a refreshSession(true) launched on the
        // auxiliary scope and joined, so the call waits for that job. An exception from state or
        // refreshAll skips the flag write.
        return toOutcome(runCatching {
            val state = getOrThrow(factory.state())

            // Clearing the cache drops every stored row (all are older than now).
            state.refreshAll(System.currentTimeMillis())
            val prefs = state.cacheStore
            prefs.preferences.edit().putBoolean(prefs.disabledKey, true).commit()

            LazyServices.getAuxiliaryScope().launchSafely {
                factory.refreshSession(true)
            }.join()
        })
    }

    /**
     * loadResult gets a null id here, so the identity comes from the stored record. initialize
     * runs inside the lock on every call, so its key check and watch start are repeated. The
     * result of poll(false) goes through applyStatus with a progress callback that ignores its
     * values.
     */
    suspend fun tryStart(): Outcome<LookupStatus> {
        return toOutcome(runCatching {
            lock.withLock {
                val session = ReportSender(getOrThrow(factory.state()))
                val prefs = session.defaults

                if (prefs.preferences.getBoolean(prefs.disabledKey, false)) {
                    throw LookupDisabledException()
                }

                val record = loadResult(session, null)
                factory.attach(record)
                if (strictMode && record.identity == null) {
                    throw ArgumentException()
                }
                getOrThrow(initialize())
                val executor = getOrThrow(factory.executor(record))
                val result = executor.poll(false)
                getOrThrow(applyStatus(record, result, { }))
            }
        })
    }

    /**
     * Only an UnsatisfiedLinkError is turned into a Failure here; any other exception leaves the
     * method.
     */
    suspend fun start(): Outcome<LookupStatus> {
        return try {
            val loaded = toOutcome(runCatching { NativeLoader.load(factory.context) })
            // A failed load is published to startResult before getOrThrow is reached, so code
            // waiting on startResult sees it.
            if (loaded is Failure) {
                startResult.complete(Failure(loaded.error))
            }
            getOrThrow(loaded)

            // tryStart runs after this whatever Outcome runExclusive returns.
            runExclusive { record, session ->
                fetchWithCache(session) { factory.fetchProfile(record) }
            }

            val result = tryStart()
            startResult.complete(result)
            // onStarted is called only after a successful tryStart.
            if (result is Success) {
                factory.onStarted()
            }
            result
        } catch (e: UnsatisfiedLinkError) {
            Failure(e)
        }
    }

    companion object {
        /**
         * Volatile, so a value written by one thread is seen by other threads without extra
         * locking.
         */
        @JvmField
        @Volatile
        var instance: LookupRepository? = null

        /**
         * A Mutex shared through the companion; the methods shown here never lock it.
         */
        @JvmField
        val initMutex: Mutex = Mutex()

        /**
         * The config snapshot used before any is stored: built from the app's package with the
         * given identity (none for a fallback record).
         */
        fun defaultRecord(context: Context, identity: CacheKey?): CellRecord =
            SdkInitializer.buildSnapshot(context, ParsedConfig(null, null, null, null))
                .copy(identity = identity)

        /** The shared instance once it exists and has finished starting. */
        suspend fun loadSdk(context: Context): LookupRepository = SdkInitializer().loadSdk(context)
    }
}
