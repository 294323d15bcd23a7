package com.calldorado.lookup.coroutine

import android.content.Context
import com.calldorado.lookup.assets.DefaultAdsRequest
import com.calldorado.lookup.assets.source.LookupSource
import com.calldorado.lookup.assets.source.routing.LookupReporter
import com.calldorado.lookup.assets.source.routing.settings.SettingsProvider
import com.calldorado.lookup.async.CellRepository
import com.calldorado.lookup.async.LocationDataSource
import com.calldorado.lookup.cell.noop.EmptyRepository
import com.calldorado.lookup.c.session.event.CellRecord
import com.calldorado.lookup.coroutine.component.check.NotReadyException
import com.calldorado.lookup.coroutine.component.check.provider.DependencyProvider
import com.calldorado.lookup.device.NetworkHandler
import com.calldorado.lookup.device.executor.RequestExecutor
import com.calldorado.lookup.device.getOrThrow
import com.calldorado.lookup.device.outcome.model.holder.FailureResult
import com.calldorado.lookup.device.outcome.model.holder.Holder
import com.calldorado.lookup.device.outcome.model.holder.SuccessResult
import com.calldorado.lookup.device.toHolder
import com.calldorado.lookup.errors.ProfileDisabledException
import com.calldorado.lookup.domain.entity.profile.ResolvedProfile
import com.calldorado.lookup.continuation.RemoteSyncApi
import com.calldorado.lookup.feature.BackoffDisabledException
import com.calldorado.lookup.feature.LookupDisabledException
import com.calldorado.lookup.feature.SyncDisabledException
import com.calldorado.lookup.feature.device.DeviceStateException
import com.calldorado.lookup.feature.engine.EngineMissingException
import com.calldorado.lookup.labels.SourceRouter
import com.calldorado.lookup.location.SettingsRepository
import com.calldorado.lookup.sync2.LookupController as LookupEngine
import com.calldorado.lookup.pageload.PageLoader
import com.calldorado.lookup.coroutines.FineLocationPermissionCheck
import com.calldorado.lookup.location.request.RequestProcessor
import com.calldorado.lookup.pageload.main.fetch.LookupController
import com.calldorado.lookup.reminder2.EmptyReminderSource
import com.calldorado.lookup.reminder2.ResultRepository
import com.calldorado.lookup.reminder.sync.cache.api.ReminderSource
import com.calldorado.lookup.repository.SessionMissingException
import com.calldorado.lookup.repository.network.NetworkStateException
import com.calldorado.lookup.repository.network.location.LocationStateException
import com.calldorado.lookup.request.RequestPair
import com.calldorado.lookup.scope.appScope
import com.calldorado.lookup.support.coroutines.launch.launchSafely
import com.calldorado.lookup.sync.ClientMismatchException
import com.calldorado.lookup.sync.SettingsDisabledException
import com.calldorado.lookup.core.status.result.outcome.Outcome
import com.calldorado.lookup.core.status.result.outcome.toOutcome
import com.calldorado.lookup.output.model.base.SessionConfig

/**
 * Factory that lazily builds the SDK components and caches each result as a [Holder].
 *
 * Every component is created at most once; a failed creation is cached as a failure as well.
 * Feature flags of the [CellRecord] and [readyCheck] decide whether a component may be built.
 */
class LookupComponentFactory(
    val context: Context,
    val testMode: Boolean,
    val consentFlag: Boolean?,
    val offlineMode: Boolean,
    val cacheEnabled: Boolean,
    val dependencyProvider: DependencyProvider,
    val testFlag: Boolean?
) {
    @Volatile var settingsCache: Holder? = null
    @Volatile var networkHandlerCache: Holder? = null
    @Volatile var identityCache: Holder? = null
    @Volatile var reporterCache: Holder? = null
    @Volatile var requestProcessorCache: Holder? = null
    @Volatile var eventTrackerCache: Holder? = null
    @Volatile var sessionCache: Holder? = null
    @Volatile var engineCache: Holder? = null
    @Volatile var fetcherCache: Holder? = null

    val readyCheck: PermissionCheck = PermissionCheck

    /**
     * Creates the [LookupController] from the settings and the network handler.
     *
     * @param cluster The [CellRecord] holding the feature configuration.
     * @param profile The [ResolvedProfile]; it must be enabled.
     * @return A [Holder] containing the controller or the failure.
     */
    fun createFetcher(cluster: CellRecord, profile: ResolvedProfile): Holder {
        // Once cached, later profile and cluster arguments are ignored. This includes a profile
        // that has become enabled since a failed first call.
        if (fetcherCache != null) return fetcherCache!!
        val result = runCatching {
            // This local shadows the readyCheck property, so only profile.enabled is tested here.
            val readyCheck = profile.enabled

            if (!readyCheck)
                throw ProfileDisabledException()
            // The network handler comes from its own cache, so a controller and an engine built
            // from the same factory share one handler.
            val setting = createSettings().getOrThrow() as SettingsRepository
            val networkHandler = createNetworkHandler(cluster).getOrThrow() as NetworkHandler
            LookupController(context, offlineMode, setting, networkHandler, profile)
        }.toHolder()
        fetcherCache = result

        return result
    }


    /**
     * Loads the session and returns its cached config, which must be a [RemoteSyncApi].
     *
     * @param cluster The [CellRecord] to use for loading session data.
     * @return The [Holder] containing the [RemoteSyncApi] or the failure.
     */
    suspend fun awaitResult(cluster: CellRecord): Holder {
        // This is not cached itself. The session beneath it is cached by loadSession, so repeated
        // calls read the same cachedConfig and fail the same way if it is not a RemoteSyncApi.
        return runCatching {
            val cached = loadSession(cluster)
            val sessionObj = cached.getOrThrow() as ResultRepository
            val client = sessionObj.cachedConfig

            if (client !is RemoteSyncApi)
                throw ClientMismatchException()
            client
        }.toHolder()
    }

    /**
     * Refreshes the session through the sync worker of the engine.
     *
     * @param force Passed on to the sync worker.
     * @return A [Holder] with the outcome of the refresh.
     */
    suspend fun refreshSession(force: Boolean): Holder {
        return runCatching {
            // Requires createEngine to have run first. A cached engine failure is rethrown by
            // getOrThrow and comes back as a failure Holder.
            val engine = engineCache ?: throw EngineMissingException()

            ((engine.getOrThrow() as LookupEngine)
                .state.value as PageLoader).refresh(force)
        }.toHolder()
    }

    /**
     * Starts the sync worker of the engine in the background; failures are swallowed.
     */
    fun startSync() {
        // The resulting Holder is dropped, so a missing or failed engine leaves no trace. Only
        // starting the launch happens inside runCatching; errors from refresh() are left to
        // launchSafely.
        runCatching {
            val engine = engineCache ?: throw EngineMissingException()

            val worker = (engine.getOrThrow() as LookupEngine).state.value as PageLoader
            appScope().launchSafely { worker.refresh(false) }
        }.toHolder()
    }

    /**
     * Creates a [SourceRouter] for tracking events.
     *
     * @param cluster The [CellRecord] containing tracking configuration.
     */
    fun createEventTracker(cluster: CellRecord) {
        // Returns nothing, so the tracker can only be reached through eventTrackerCache.
        if (eventTrackerCache == null) {
            eventTrackerCache = runCatching {
                if (!cluster.network.enabled)
                    throw NetworkStateException()
                val config = createSettings().getOrThrow() as SettingsProvider
                SourceRouter(cluster, config)
            }.toHolder()
        }
    }

    /**
     * Creates the [LookupEngine]; the session must have been loaded before.
     * Missing identity, reporter or request processor components are replaced by empty ones.
     *
     * @param cluster The [CellRecord] containing lookup configuration.
     */
    fun createEngine(cluster: CellRecord) {
        if (engineCache == null) {
            engineCache = runCatching {
                if (!cluster.sync.enabled)
                    throw SyncDisabledException()
                val settingsResult = createSettings().getOrThrow() as SettingsProvider

                val networkHandlerResult = createNetworkHandler(cluster)
                    .getOrThrow() as RequestExecutor

                // A null cache means loadSession has not run yet, which gives
                // SessionMissingException. A cached session failure is rethrown instead.
                val sessionObj = sessionCache?.getOrThrow() as ResultRepository?
                    ?: throw SessionMissingException()

                // Identity, reporter and request processor are optional. When one is disabled or
                // fails, an empty implementation takes its place and the engine is still built.
                val identityResult = when (val identity = createIdentity(cluster)) {
                    is FailureResult -> EmptyRepository()
                    is SuccessResult -> identity.value
                } as CellRepository

                val reporterResult = when (val reporter = createReporter(cluster)) {
                    is FailureResult -> DefaultAdsRequest()
                    is SuccessResult -> reporter.value
                } as LookupSource

                val requestProcessorResult = when (val requestProcessor = createRequestProcessor(cluster)) {
                    is FailureResult -> EmptyReminderSource()
                    is SuccessResult -> requestProcessor.value
                } as ReminderSource

                LookupEngine(
                    cluster,
                    sessionObj,
                    identityResult,
                    settingsResult,
                    reporterResult,
                    requestProcessorResult,
                    networkHandlerResult,
                    context
                )
            }.toHolder()
        }
    }

    /**
     * Creates a [LocationDataSource] that provides device location data.
     *
     * @param cluster The [CellRecord] containing location configuration.
     * @return A [Holder] containing the location data source or the failure.
     */
    fun createIdentity(cluster: CellRecord): Holder {
        if (identityCache != null) return identityCache!!
        val result = runCatching {
            val locationConfig = cluster.location
            if (!locationConfig.enabled)
                throw LocationStateException()

            val settingObj = createSettings().getOrThrow() as SettingsRepository
            val storageDao = settingObj.store.getTokenDao()
            // The dependencies form a chain: reporter uses identity, identity uses the request
            // processor, and the request processor uses the network handler. None calls back up
            // the chain, so the recursion ends at createSettings.
            val configResult = when (val requestProcessor = createRequestProcessor(cluster)) {
                is FailureResult -> EmptyReminderSource()
                is SuccessResult -> requestProcessor.value
            } as ReminderSource

            LocationDataSource(context, locationConfig, storageDao, configResult, cacheEnabled)
        }.toHolder()
        identityCache = result

        return result
    }

    /**
     * Creates the [RequestProcessor].
     *
     * @param cluster The [CellRecord] containing backoff configuration.
     * @return A [Holder] containing the request processor or the failure.
     */
    fun createRequestProcessor(cluster: CellRecord): Holder {
        if (requestProcessorCache != null) return requestProcessorCache!!
        val result = runCatching {
            val clusterConfig = cluster.config
            val clusterReadyCheck = clusterConfig.enabled

            if (!clusterReadyCheck)
                throw BackoffDisabledException()
            val cacheConfig = createSettings().getOrThrow() as SettingsProvider
            val networkHandler = createNetworkHandler(cluster)
                .getOrThrow() as RequestExecutor
            RequestProcessor(
                context, clusterConfig, cacheConfig,
                networkHandler, offlineMode, cacheEnabled,
                FineLocationPermissionCheck(context)
            )
        }.toHolder()
        requestProcessorCache = result
        return result
    }

    /**
     * Creates the [NetworkHandler]; requires [readyCheck] to pass and the device feature to be enabled.
     *
     * @param cluster The [CellRecord] containing device configuration.
     * @return A [Holder] containing the network handler or the failure.
     */
    fun createNetworkHandler(cluster: CellRecord): Holder {
        if (networkHandlerCache != null) return networkHandlerCache!!
        val result = runCatching {
            // The ready check runs before the device flag is read. A NotReadyException is cached
            // like any other failure, so the handler stays failed after the check would pass.
            if (!readyCheck())
                throw NotReadyException()

            val deviceConfig = cluster.signal
            if (!deviceConfig.enabled)
                throw DeviceStateException()

            val settings = createSettings().getOrThrow() as SettingsRepository
            NetworkHandler(context, cluster, settings, this, true, cluster.parsed)
        }.toHolder()

        networkHandlerCache = result

        return result
    }

    /**
     * Creates a [LookupReporter].
     *
     * @param cluster The [CellRecord] containing reporting configuration.
     * @return A [Holder] containing the reporter or the failure.
     */
    fun createReporter(cluster: CellRecord): Holder {
        if (reporterCache != null) return reporterCache!!

        val result = runCatching {
            val reporterConfig = cluster.lookup

            if (!reporterConfig.enabled)
                throw LookupDisabledException()
            val cacheConfig =
                createSettings().getOrThrow() as SettingsProvider
            val identityResult = when (val identity = createIdentity(cluster)) {
                is FailureResult -> EmptyRepository()
                is SuccessResult -> identity.value
            } as CellRepository
            // The settings object is cast to both SettingsProvider and SettingsRepository. If a
            // cast fails, the ClassCastException is caught and cached as the reporter's failure.
            val settingObj = cacheConfig as SettingsRepository
            LookupReporter(
                context, identityResult, reporterConfig,
                RequestPair(settingObj.store.getNumberDao(), settingObj.store.getTokenDao())
            )
        }.toHolder()
        reporterCache = result
        return result
    }

    /**
     * Loads the [ResultRepository] with the settings and the network handler.
     *
     * @param cluster The [CellRecord] containing session configuration.
     * @return A [Holder] containing the loaded session or the failure.
     */
    suspend fun loadSession(cluster: CellRecord): Holder {
        if (sessionCache != null) return sessionCache!!
        val result = runCatching {
            // The same cluster.settings object supplies both the enabled flag and the request
            // config passed to load.
            val configReady = cluster.settings.enabled
            if (!configReady)
                throw SettingsDisabledException()
            val cacheConfig = createSettings().getOrThrow() as SettingsProvider
            val networkHandler = createNetworkHandler(cluster)
                .getOrThrow() as RequestExecutor
            val requestConfig = cluster.settings
            ResultRepository(cacheConfig, networkHandler, requestConfig)
        }.toHolder()
        sessionCache = result
        return result
    }

    /**
     * Creates the settings repository for local data persistence.
     *
     * @return A [Holder] containing the [SettingsRepository].
     */
    /** The settings (stores and prefs) as a LookupRepository state. */
    fun state(): Outcome<SettingsRepository> =
        toOutcome(runCatching { createSettings().getOrThrow() as SettingsRepository })

    /** The server side for [cluster]: the network handler. */
    fun executor(cluster: CellRecord): Outcome<NetworkHandler> =
        toOutcome(runCatching { createNetworkHandler(cluster).getOrThrow() as NetworkHandler })

    /** Refreshes a config snapshot through the network handler. */
    fun refresher(cluster: CellRecord): Outcome<NetworkHandler> = executor(cluster)

    /** Fetches the lookup profile for [cluster]. */
    suspend fun fetchProfile(cluster: CellRecord): ResolvedProfile? =
        (executor(cluster) as? SuccessResult)?.let { (it.value as NetworkHandler).fetchProfile() }

    /** Builds the fetcher for the profile; the session config pairs the snapshot with it. */
    fun sessionConfig(cluster: CellRecord, profile: ResolvedProfile): Outcome<SessionConfig> =
        toOutcome(runCatching {
            createFetcher(cluster, profile).getOrThrow()
            SessionConfig(cluster, profile)
        })

    /** Builds the components the config snapshot turns on; each is built once. */
    suspend fun attach(cluster: CellRecord) {
        createEventTracker(cluster)
        createRequestProcessor(cluster)
        createIdentity(cluster)
        createReporter(cluster)
        loadSession(cluster)
        createEngine(cluster)
    }

    /** After a successful start: syncs through the engine, if it is built. */
    fun onStarted() {
        startSync()
    }

    // A new config snapshot drops the parts built from the old one, so they are built again.
    fun resetProfiles(cluster: CellRecord) {
        fetcherCache = null
    }

    fun resetLookups(cluster: CellRecord) {
        identityCache = null
        reporterCache = null
        requestProcessorCache = null
        eventTrackerCache = null
    }

    fun resetSchedule(cluster: CellRecord) {
        engineCache = null
    }

    fun resetStorage(cluster: CellRecord) {
        sessionCache = null
        networkHandlerCache = null
    }

    fun createSettings(): Holder {
        if (settingsCache != null) return settingsCache!!
        val result = runCatching {
            // This does not depend on a CellRecord, so no feature flag can disable it. Every other
            // component builds on it, so a failure here fails them all.
            SettingsRepository(context, testMode, consentFlag, testFlag)
        }.toHolder()
        settingsCache = result
        return result
    }
}
