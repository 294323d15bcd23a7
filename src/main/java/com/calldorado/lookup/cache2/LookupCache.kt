package com.calldorado.lookup.cache2

import com.calldorado.lookup.adinfo.AdvertisingIdInfo
import com.calldorado.lookup.adinfo.AdvertisingIdOnly
import com.calldorado.lookup.adinfo.KeyValueSource
import com.calldorado.lookup.cache.source.AdvertisingInfoResolver
import com.calldorado.lookup.concurrency.backgroundScope
import com.calldorado.lookup.concurrency.coroutines.ext.launchSafely
import com.calldorado.lookup.data.prefs.SharedPrefsAdIdStore
import com.calldorado.lookup.local.store.adid.AdIdStore
import com.calldorado.lookup.outcome.toOutcome
import com.calldorado.lookup.repository.remote.model.error.MissingValueException
import kotlinx.coroutines.sync.Mutex
import java.util.UUID

class LookupCache(
    preferences: AdIdStore,
    prefetch: Boolean,
    enabled: Boolean,
    offline: Boolean,
    dataSource: AdvertisingInfoResolver
) : CacheContract {

private val preferences: AdIdStore

private val enabled: Boolean

private val offline: Boolean

private val dataSource: AdvertisingInfoResolver

@Volatile
private var memoryEntry: AdvertisingIdInfo?
= null

@Volatile
private var memoryToken: AdvertisingIdOnly?
= null

    init {
		this.preferences = preferences
		this.enabled = enabled
		this.offline = offline
		this.dataSource = dataSource
		// Prefetch runs only when it is requested and the data source reports itself available; it
		// is launched in the background, so the constructor does not wait for it.
		if (prefetch && dataSource.isAvailable()) prefetch()
    }

/**
 * Resolves an advertising-info entry honoring the enabled/offline/limit-ad-tracking rules.
 *
 * When the cache is enabled (and not offline) and the persisted fallback flag is set, the cache
 * returns the fallback id. Otherwise it fetches a fresh [AdvertisingIdInfo]; if the fetch
 * yields nothing usable (no entry, the placeholder id or limited tracking), the flag is
 * re-evaluated once more to decide between the fallback id, the fetched entry itself, or a
 * [MissingValueException] when nothing was found. The result is converted with [toOutcome].
 */
suspend fun resolveEntry() = runCatching<KeyValueSource> {
        // When offline, the persisted flag is never read, so the fetch path is always taken.
        val useTokenOnly = enabled && !offline && isEnabled()
        if (useTokenOnly) {
            getToken { AdvertisingIdOnly(UUID.randomUUID().toString()) }
        } else {
            val fresh = fetchEntry()
            if (fresh != null && !fresh.isLimitAdTrackingEnabled && fresh.id != cacheKey.value) {
                fresh
            } else {
                // Fetch did not produce a usable entry; re-check the flag once.
                val stillUnavailable = enabled && !offline && isEnabled()
                // fetchEntry sets the flag whenever its result is unusable, so outside offline
                // mode this branch normally returns the token. Offline, a limited or placeholder
                // entry is returned as is, and null throws.
                if (stillUnavailable) getToken { AdvertisingIdOnly(UUID.randomUUID().toString()) }
                else fresh ?: throw MissingValueException()
            }
		}
    }.toOutcome()

/**
 * Returns the persisted fallback token, creating one through [fetch] and persisting it when
 * nothing is stored. The memory cache short-circuits repeated reads; the memory cache is
 * checked again under [readMutex] to avoid duplicate work.
 */
suspend fun getToken(fetch: () -> AdvertisingIdOnly
    ): AdvertisingIdOnly {
		memoryToken?.let {
			return it
		}
		readMutex.lock(null)
		return try {
		    // Re-check after acquiring the lock in case another coroutine populated the cache.
		    memoryToken ?: run {
		        // Requires preferences to be a SharedPrefsAdIdStore; any other AdIdStore makes
		        // this cast throw.
		        val store = preferences as SharedPrefsAdIdStore
		        val stored = store.prefs.getString(store.fallbackIdKey, null)
		        if (stored != null) {
		            AdvertisingIdOnly(stored).also { memoryToken = it }
		        } else {
		            val fresh = fetch()
		            // The id is committed before it is cached in memory, so later instances read
		            // the same id from disk.
		            store.prefs.edit().putString(store.fallbackIdKey, fresh.id).commit()
		            fresh.also { memoryToken = it }
		        }
		    }
		} finally {
		    readMutex.unlock(null)
		}
    }

/**
 * Persists the fallback flag. Writers are serialized under [writeMutex] so toggles never
 * interleave with one another. Returns the storage implementation's commit result.
 */
suspend fun setEnabled(flag: Boolean
    ): Boolean {
		writeMutex.lock(null)
		return try {
		    val store = preferences as SharedPrefsAdIdStore
		    store.prefs.edit().putBoolean(store.fallbackFlagKey, flag).commit()
		} finally {
		    writeMutex.unlock(null)
		}
    }

/**
 * Warm-up: resolves the entry once on a background coroutine.
 */
private fun prefetch() {
		backgroundScope().launchSafely { resolveEntry() }
    }

/**
 * Stores the limit-ad-tracking flag and the advertising id. The whole write happens under
 * [lock] so callers on different threads observe a consistent snapshot.
 */
private fun saveEntry(entry: AdvertisingIdInfo) {
		synchronized(lock) {
		    val store = preferences as SharedPrefsAdIdStore
		    store.prefs.edit().putBoolean(store.limitAdTrackingKey, entry.isLimitAdTrackingEnabled).commit()
		    store.prefs.edit().putString(store.advertisingIdKey, entry.id).commit()
		}
    }

/**
 * Reads the persisted fallback flag under [writeMutex] so it sees a value that is fully
 * published by any concurrent toggle.
 */
private suspend fun isEnabled(): Boolean {
		writeMutex.lock(null)
		return try {
		    val store = preferences as SharedPrefsAdIdStore
		    store.prefs.getBoolean(store.fallbackFlagKey, false)
		} finally {
		    writeMutex.unlock(null)
		}
    }

/**
 * Resolves an [AdvertisingIdInfo], using the in-memory copy when present. Otherwise, when the
 * data source is available, queries it up to ten times, falling back to the disk cache after
 * each failed query, until a non-null result is captured. A successful fetch is written to the
 * disk cache and any result is kept in the memory cache.
 *
 * Returns null when the fallback flag is set (and not offline) or no usable info is obtained;
 * in the latter case the fallback flag is set, while usable info clears it when offline.
 */
private suspend fun fetchEntry(): AdvertisingIdInfo? {
        // Offline mode skips the flag check and always attempts a fetch.
        if (if (offline) false else isEnabled()) return null
    var info: AdvertisingIdInfo? = memoryEntry
    if (info == null && dataSource.isAvailable()) {
        var attempt = 0
        // Up to 10 attempts with no delay between them; the loop stops at the first non-null
        // result.
        while (attempt < 10) {
            // An exception thrown by the data source counts the same as a null result.
            info = runCatching { dataSource.fetch().also { result ->
                if (result != null) saveEntry(result)
            } }.getOrNull()
            if (info == null) {
                info = synchronized(lock) {
                    val store = preferences as SharedPrefsAdIdStore
                    store.prefs.getString(store.advertisingIdKey, null)
                        ?.let { value ->
                            AdvertisingIdInfo(value, store.prefs.getBoolean(store.limitAdTrackingKey, true))
                        }
                }
            }
            if (info != null) {
                memoryEntry = info
                break
            }
            attempt++
        }
    }
    // A cached memory entry is also checked here, so a limited entry held in memory still sets the
    // flag.
    return if (info == null || info.isLimitAdTrackingEnabled || info.id == cacheKey.value) {
        setEnabled(true)
        null
    } else {
        // Only offline mode clears the flag here.
        if (offline) setEnabled(false)
        info
    }
    }

/**
 * The mutexes and the lock live in the companion, so every LookupCache instance shares them.
 */
private companion object { val readMutex: Mutex = Mutex()

val writeMutex: Mutex = Mutex()

val lock: Any = Any()

// Placeholder id reported when no real advertising id is available.
private val cacheKey: Lazy<String> = lazy { "00000000-0000-0000-0000-000000000000" }

}
}
