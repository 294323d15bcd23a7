/*
 * Sets up the single shared lookup repository and builds a starting record for an app. getOrCreate
 * returns the stored instance, or creates one under a mutex and launches its start in the SDK
 * scope; loadSdk adds a wait for that start to finish. buildSnapshot fills a record with the
 * current time, a key from the app version and package name, and the parsed remote config, leaving
 * every other field null.
 */
package com.calldorado.lookup.model4

import android.content.Context
import com.calldorado.lookup.repository.Settings2
import com.calldorado.lookup.coroutine.LookupComponentFactory
import com.calldorado.lookup.state.marker.EmptyMarker
import com.calldorado.lookup.dao.location.LocationConfig
import com.calldorado.lookup.dao.location.filter.network.FilterConfig
import com.calldorado.lookup.event.CacheKey
import com.calldorado.lookup.model.ParsedConfig
import com.calldorado.lookup.c.session.event.CellRecord
import com.calldorado.lookup.config.app.AppConfig
import com.calldorado.lookup.model.LookupConfig
import com.calldorado.lookup.config.app.meta.info.AppMetadata
import com.calldorado.lookup.config.SyncConfig
import com.calldorado.lookup.config.flag.FlagConfig
import com.calldorado.lookup.util.getPackageInfoCompat
import com.calldorado.lookup.support.coroutines.launch.launchSafely
import com.calldorado.lookup.util.LazyServices
import kotlinx.coroutines.sync.withLock

class SdkInitializer {

    companion object {
        @JvmStatic
        fun buildSnapshot(
            context: Context,
            remoteConfig: ParsedConfig
        ): CellRecord {
            val packageName = context.packageName
            // A missing package manager, a missing version name or any lookup exception all give
            // an empty version, so the key is still built.
            val appVersion = try {
                context.packageManager?.getPackageInfoCompat(packageName, 0)?.versionName
                    ?: ""
            } catch (_: Exception) {
                ""
            }

            val accountKey = CacheKey(appVersion, packageName)

            // Only the timestamp, key, package name and remoteConfig carry data; the package name
            // is the last AppMetadata argument.
            return CellRecord(
                System.currentTimeMillis(),
                accountKey,
                FlagConfig(null),
                FilterConfig(null, null, null, null),
                AppMetadata(null, null, null, null, null, null, null, null, null, null, packageName),
                LocationConfig(
                    null, null, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null, null
                ),
                AppConfig(null, null, null, null, null, null, null, null, null, null, null, null, null, null),
                Settings2(null, null, null, null, null, null, null),
                SyncConfig(null, null, null),
                LookupConfig(
                    null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null
                ),
                remoteConfig
            )
        }
    }

    /**
     * Suspends until the repository's startResult completes, even when the instance already
     * existed.
     */
    suspend fun loadSdk(context: Context): LookupRepository {
        val repository = getOrCreate(context)
        repository.startResult.await()
        return repository
    }

    /**
     * The defaults only matter when no instance exists yet; an existing one is returned as it is,
     * whatever offline, verbose or component say, though the default component is still
     * constructed on every call that omits it.
     */
    suspend fun getOrCreate(
        context: Context,
        offline: Boolean = false,
        verbose: Boolean = true,
        component: LookupComponentFactory = LookupComponentFactory(
            context.applicationContext, true, null, offline, true, EmptyMarker(), null
        )
    ): LookupRepository {
        // Fast path without the lock once an instance is published.
        LookupRepository.instance?.let { return it }

        // Checked again under the lock so only one instance is ever created.
        return LookupRepository.initMutex.withLock {
            var repository = LookupRepository.instance
            if (repository == null) {
                repository = LookupRepository(context.applicationContext, offline, verbose, component)
                LookupRepository.instance = repository
                // The new instance starts in the SDK scope; loadSdk waits for that start.
                val started = repository
                LazyServices.getScope().launchSafely { started.start() }
            }
            repository
        }
    }
}
