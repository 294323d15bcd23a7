/*
 * Keeps at most one active and one cached ad request per zone, and on each loadAd call decides
 * what to hand back: a cached successful request, the active one with its waterfall state, or a
 * fresh request. setConfig must run first. It stores each zone's profiles in the repository on a
 * background coroutine and only then sets configReady; until that happens, loadAd returns an
 * unstored request in WATERFALL_NO_CONFIG state. New requests fetch their zone's profiles from the
 * same repository and start on a background coroutine when a network is available. A connectivity
 * listener pauses running waterfalls when the network is lost and resumes or starts them when it
 * returns. dispatchEvent classifies event maps, forwards in-app ones to DoraSDK, then passes the
 * event to the single registered listener.
 */
package com.calldorado.ads.adsapi

import android.content.Context
import com.calldorado.base.BaseUtils
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.AdsCardSize
import com.calldorado.base.models.CustomAppLovinNativeAdsView
import com.calldorado.base.network.ConnectivityMonitor
import com.calldorado.base.network.ConnectivityState
import com.calldorado.base.repository.AdProfilesRepository
import com.calldorado.ads.adsapi.models.AdRequest
import com.calldorado.ads.adsapi.models.AdRequestState
import com.calldorado.doralytics.sdk.DoraSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object AdsAPI {
    /**
     * Per-zone request that is loading or loaded and not yet viewed; getActiveAdRequest moves a
     * viewed one to the cache. Slots are cleared by storing null rather than removing the key, so
     * every loop over the values skips nulls.
     */
    private val activeAdRequests = LinkedHashMap<String, AdRequest?>()
    /**
     * At most one older request per zone, kept so loadAd can return an already filled ad. Entries
     * that fail isCacheValid are nulled out on lookup.
     */
    private val cachedAdRequests = LinkedHashMap<String, AdRequest?>()

    /**
     * Receives each event dispatchEvent handles; until setSimpleEventsListener replaces it, events
     * are only logged.
     */
    private var simpleEventsListener: ((data: HashMap<String, Any?>) -> Unit) = {
        Clog.debug("7.0_AdsAPI", "mSimpleEventsListener not set")
    }

    private var customAdViews: List<CustomAppLovinNativeAdsView> = emptyList()

    /**
     * Next concrete zone used when a caller asks for the plain "in_app" zone; loadAd toggles it
     * between in_app_1 and in_app_2.
     */
    private var inAppZone: String = "in_app_1"

    /**
     * Set false at the start of setConfig and true only after every zone in the config was stored;
     * loadAd starts real requests only while it is true.
     */
    private var configReady = false
    private var connectivityReady = false
    /**
     * When true, a cached ad returned by loadAd cancels the unsuccessful active request for that
     * zone. Read from the optional cache_prioritized config key.
     */
    private var cachePrioritized = true

    /**
     * Holds only an exception from the synchronous part of setConfig; parsing errors inside its
     * coroutine are just logged.
     */
    private var configError: Exception? = null

    /**
     * Only read after connectivityReady is true, which initConnectivity sets once this is assigned
     * and listening.
     */
    private lateinit var connectivityManager: ConnectivityMonitor

    private val repository: AdProfilesRepository = AdProfilesRepository()

    /**
     * Returns the cached request for the zone if it still passes isCacheValid. An expired one is
     * nulled in the map so later lookups skip it, and any exception yields null.
     */
    private fun getCachedAdRequest(zoneStr: String): AdRequest? {
        var adRequest: AdRequest? = null
        try {
            adRequest = cachedAdRequests[zoneStr]
        } catch (e: Exception) {
        }
        try {
            if (adRequest != null) {
                if (!adRequest.isCacheValid()) {
                    cachedAdRequests[zoneStr] = null
                    adRequest = null
                }
            }
        } catch (e: Exception) {
            return null
        }

        return adRequest
    }

    /**
     * Not a pure lookup: besides nulling an expired entry, it moves a request whose viewCount is
     * above zero into the cache and empties the active slot. The caller then gets null, and loadAd
     * falls back to the cache or a new request.
     */
    private fun getActiveAdRequest(zoneStr: String): AdRequest? {
        var adRequest: AdRequest? = null
        try {
            adRequest = activeAdRequests[zoneStr]
        } catch (e: Exception) {
        }

        try {
            if (adRequest != null) {
                if (!adRequest.isCacheValid()) {
                    activeAdRequests[zoneStr] = null
                    adRequest = null
                } else {
                    // a request that has already been viewed moves to the cache
                    if (adRequest.viewCount > 0) {
                        cacheAdRequest(zoneStr, adRequest)
                        activeAdRequests[zoneStr] = null
                        adRequest = null
                    }
                }
            }
        } catch (e: Exception) {
            return null
        }

        return adRequest
    }

    /**
     * Creates the monitor and registers a callback: when a network appears it resumes or starts
     * the active waterfalls, and when the network goes away it pauses running ones. If
     * construction or registration throws, connectivityReady stays false and the next
     * startNewAdRequest or setConfig call tries again.
     */
    private fun initConnectivity(context: Context) {
        try {
            connectivityManager = ConnectivityMonitor(context)
            connectivityManager.listen { available ->
                Clog.debug("7.0_AdsAPI", "Network changed: available = $available")
                if (available) {
                    startOrResumeWaterfalls()
                } else {
                    pauseWaterfallRequests()
                }
            }

            Clog.debug("7.0_AdsAPI", "Connectivity Manager initialized.")
            connectivityReady = true
        } catch (e: Exception) {
            connectivityReady = false
        }
    }

    private fun isConnectivityReady(): Boolean {
        return connectivityReady
    }


    /**
     * Fills in a missing type before dispatching. A zone starting with in_app in any case makes it
     * IN_APP_AD_EVENT, any other or absent zone makes it CDO_STAT_V7_AD, and an existing type is
     * never changed. The map is edited in place, so the caller sees the added type and the renamed
     * name. Returns false if anything throws, for example a non-String zone or name failing the
     * cast, and then the listener is not called.
     */
    fun dispatchEvent(mapEventsData: HashMap<String, Any?>): Boolean {
        try {
            if (!mapEventsData.containsKey("type")) {
                if (mapEventsData.containsKey("zone")) {
                    val zone = mapEventsData["zone"] as String?
                    if (zone != null && zone.startsWith(
                            "in_app",
                            ignoreCase = true
                        )
                    ) {
                        // we assume it is a inApp event if it has a zone name starting with in_app
                        mapEventsData["type"] = "IN_APP_AD_EVENT"
                        if (mapEventsData.containsKey("name") && mapEventsData.get("name") != null) {
                            // Only the leading "cdo_" is rewritten, in any case, so
                            // "cdo_click" becomes "in_app_click".
                            val name = mapEventsData.get("name") as String?
                            if (name != null && name.startsWith(
                                    "cdo_",
                                    ignoreCase = true
                                )
                            ) {
                                // event names with the cdo_ prefix are renamed to in_app_
                                mapEventsData["name"] =
                                    "in_app_" + name.substring("cdo_".length)
                            }
                        }

                    } else {
                        // any other zone is sent as a regular ad stat event
                        mapEventsData["type"] = "CDO_STAT_V7_AD"
                    }
                } else {
                    // without a zone the event is sent as a regular ad stat event
                    mapEventsData["type"] = "CDO_STAT_V7_AD"
                }
            }


            // Only an exact IN_APP_AD_EVENT type goes to DoraSDK, whether inferred above or
            // supplied by the caller; the listener below is called for every type.
            if (mapEventsData["type"] == "IN_APP_AD_EVENT") {
                sendInAppEvent(mapEventsData)
            }

            simpleEventsListener(mapEventsData)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Works on a copy so that stripping name and type, which go to DoraSDK as separate arguments,
     * leaves the original map intact for simpleEventsListener, which dispatchEvent calls
     * afterwards. The copy is shallow, so nested values are shared.
     */
    private fun sendInAppEvent(mapEventsData: HashMap<String, Any?>) {
        val eventCopy = HashMap<String, Any?>()
        eventCopy.putAll(mapEventsData)
        val name = eventCopy.get("name")as String?
        val type = eventCopy.get("type")as String?
        eventCopy.remove("name")
        eventCopy.remove("type")
        DoraSDK.sendEvent(
            name,
            type,
            eventCopy
        )
    }

    /**
     * True only when the monitor was set up and reports AVAILABLE; before initConnectivity
     * succeeds it returns false without touching the lateinit field.
     */
    private fun isNetworkAvailable(): Boolean {
        try {
            if (connectivityReady) {
                val state = connectivityManager.state
                if (state == ConnectivityState.AVAILABLE) {
                    return true
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Pauses only the running waterfalls of active requests. Cached requests and waterfalls in
     * other states are left alone, and startOrResumeWaterfalls later resumes the paused ones.
     */
    private fun pauseWaterfallRequests() {

        Clog.debug("7.0_AdsAPI","pauseWaterfalls")
        try {
            for (adRequest in activeAdRequests.values) {
                if (adRequest != null) {
                    if (adRequest.waterfall.isRunning()) {
                        adRequest.waterfall.pause()
                    }
                }
            }
        } catch (e: Exception) {
            Clog.debug("7.0_AdsAPI", "pauseWaterfalls Exception " + e.message)
        }
    }


    /**
     * Returns the request the caller should use for the zone, with loadState telling what it
     * holds. With allowCache, a cached request that succeeded and is still valid wins over an
     * active request that has not succeeded. Otherwise the active request is returned if it is
     * running, paused or successful, and failing that a new request is built. Can return null when
     * startNewAdRequest fails.
     */
    @JvmStatic
    fun loadAd(
        context: Context,
        zoneStrParameter: String,
        externalIdStr: String,
        allowCache: Boolean,
        adRequestListener: AdRequestListener
    ): AdRequest? {

        Clog.debug("7.0_AdsAPI", "loadAd")


        var zoneStr = zoneStrParameter
        // Only the exact string "in_app" alternates: the first such call uses in_app_1 and flips
        // the field, the second uses in_app_2, and the third uses in_app_1 again. Other zones,
        // including in_app_1 itself, are used as given.
        if (zoneStrParameter == "in_app") {
            zoneStr = inAppZone
            inAppZone = if (inAppZone == "in_app_1") {
                "in_app_2"
            } else {
                "in_app_1"
            }
        }

        // May move a viewed active request into the cache, which the allowCache branch below can
        // then return if its waterfall succeeded.
        var adRequest: AdRequest? = getActiveAdRequest(zoneStr)
        var returnCachedAd = false


        try {
            if (adRequest == null && allowCache) {
                Clog.debug("7.0_AdsAPI", "No current ad request. Looking for cached ad request")
                //No active request found, try finding and returning a cached one
                val cachedAdRequest = getCachedAdRequest(zoneStr)
                if (cachedAdRequest == null) {
                    Clog.debug("7.0_AdsAPI", "No cached ad request found")
                    returnCachedAd = false
                } else {
                    // Success and validity are both required; a cached request whose waterfall did
                    // not succeed is ignored and left in the map.
                    if (!cachedAdRequest.waterfall.isSuccess() || !cachedAdRequest.isCacheValid()) {
                        Clog.debug("7.0_AdsAPI", "Cached ad request found was not successfull")
                        returnCachedAd = false
                    } else {
                        Clog.debug("7.0_AdsAPI", "Cached ad request FOUND")
                        adRequest = cachedAdRequest
                        returnCachedAd = true
                    }
                }
            } else {
                // When allowCache is false, neither branch looks at the cache, and the active
                // request, if any, is judged below on its own.
                if (adRequest != null && allowCache) {
                    //Current active request found, a cached one is only looked for while it has not succeeded
                    if (adRequest.waterfall.isSuccess()) {
                        Clog.debug("7.0_AdsAPI", "Current ad request with status SUCCESS")
                        returnCachedAd = false

                    } else {
                        Clog.debug(
                            "7.0_AdsAPI",
                            "Current ad request found but is was not SUCCESSFULL Yet. Looking for cached ad request"
                        )
                        //A current ad request is not successful yet, but we only return cached if there is a successful cached ad request
                        val cachedAdRequest = getCachedAdRequest(zoneStr)
                        if (cachedAdRequest == null) {
                            Clog.debug("7.0_AdsAPI", "No cached ad request found")
                            returnCachedAd = false
                        } else {
                            if (!cachedAdRequest.waterfall.isSuccess() || !cachedAdRequest.isCacheValid()) {
                                Clog.debug("7.0_AdsAPI", "Cached ad request found was not successfull")
                                returnCachedAd = false
                            } else {
                                Clog.debug("7.0_AdsAPI", "Valid cached ad request FOUND")

                                // With cachePrioritized false, the unsuccessful active request
                                // stays in its slot and is not cancelled while the cached ad is
                                // returned, so a later call can still get its result.
                                if (cachePrioritized) {
                                    adRequest.waterfall.cancel2()
                                }
                                adRequest = cachedAdRequest
                                returnCachedAd = true
                            }
                        }
                    }
                }
            }


            if (returnCachedAd && adRequest != null) {
                // a valid cached ad was found and should be returned
                Clog.debug("7.0_AdsAPI", "Returning CACHED_AD_AVAILABLE")
                // The field holds only the latest caller's listener; the one set by an earlier
                // loadAd call for this request is replaced.
                adRequest.adRequestListener = adRequestListener
                adRequest.loadState = AdRequestState.CACHED_AD_AVAILABLE
            } else if (adRequest != null) {

                //There is a current ad request, report the state of its waterfall

                if (adRequest.waterfall.isRunning()) {
                    Clog.debug("7.0_AdsAPI", "Returning WATERFALL_RUNNING")
                    //the current request is still running
                    adRequest.adRequestListener = adRequestListener
                    adRequest.loadState = AdRequestState.WATERFALL_RUNNING
                } else if (adRequest.waterfall.isPaused() && !isNetworkAvailable()) {
                    //the waterfall is paused and there is no network
                    Clog.debug("7.0_AdsAPI", "Returning WATERFALL_PAUSED")
                    adRequest.adRequestListener = adRequestListener
                    adRequest.loadState = AdRequestState.WATERFALL_NO_NETWORK
                } else if (adRequest.waterfall.isPaused() && isNetworkAvailable()) {
                    //the waterfall is paused and we have network, so the waterfalls are resumed
                    Clog.debug("7.0_AdsAPI", "Returning WATERFALL_RUNNING")
                    // Resumes every paused active waterfall, not just this zone's, and starts the
                    // other unfinished ones, since the network is back.
                    startOrResumeWaterfalls()
                    adRequest.adRequestListener = adRequestListener
                    adRequest.loadState = AdRequestState.WATERFALL_RUNNING
                } else if (adRequest.waterfall.isSuccess()) {
                    //the current request finished its waterfall successfully
                    Clog.debug("7.0_AdsAPI", "Returning AD_AVAILABLE")
                    adRequest.adRequestListener = adRequestListener
                    adRequest.loadState = AdRequestState.AD_AVAILABLE
                } else {
                    // A finished but unsuccessful waterfall, or any other status, is discarded
                    // here; the new request started below replaces it in activeAdRequests.
                    if (adRequest.waterfall.isFinished()) {
                        Clog.debug("7.0_AdsAPI", "adrequest was finished. Start new instead")
                    } else {
                        Clog.debug(
                            "7.0_AdsAPI",
                            "adrequest had status " + adRequest.getStatus().name + ". Start new instead"
                        )
                    }
                    adRequest = null
                }
            }
            if (adRequest == null) {
                // No current or cached requests available that we can return
                // Start a new ad request
                if (configReady) {
                    Clog.debug("7.0_AdsAPI", "Starting NEW ad request")
                    adRequest = startNewAdRequest(
                        context,
                        zoneStr,
                        externalIdStr,
                        adRequestListener,
                        customAdViews
                    )
                } else {
                    Clog.debug("7.0_AdsAPI", "No ad request available and no config available")

                    // Without config there are no profiles, so this request only carries the
                    // WATERFALL_NO_CONFIG state. It is not stored as active, so each call made
                    // before setConfig finishes builds another one.
                    adRequest = AdRequest(
                        context,
                        zoneStr,
                        externalId = externalIdStr,
                        adRequestListener = adRequestListener,
                        customAdViewList = customAdViews
                    )
                    adRequest.loadState = AdRequestState.WATERFALL_NO_CONFIG
                }
            }
        } catch (e: Exception) {
            Clog.debug("7.0_AdsAPI", "prepareAd Exception " + e.message)
            // Marks the current request as REQUEST_ERROR and records the message on its waterfall,
            // so the caller still receives an object describing the failure.
            adRequest!!.loadState = AdRequestState.REQUEST_ERROR
            adRequest.waterfall.setError("prepareAd Exception " + e.message)
        }

        // Every returned request, including an older cached one, gets the current custom view
        // list.
        adRequest?.customAdViewList = customAdViews

        return adRequest

    }

    /**
     * Registers the new request as the zone's active one before setting its state, so a previous
     * active request that succeeded and is still valid is moved to the cache first. Without
     * connectivity set up, the state is UN_INITIALIZED and the waterfall is left for the
     * connectivity callback to start. With a network the state is WATERFALL_STARTED before
     * profiles are fetched on a background coroutine; without one it is WATERFALL_NO_NETWORK. Any
     * exception returns null.
     */
    private fun startNewAdRequest(
        context: Context,
        zoneStr: String,
        externalIdStr: String,
        adRequestListener: AdRequestListener,
        customAdViewList: List<CustomAppLovinNativeAdsView>
    ): AdRequest? {
        try {

            val adRequest = AdRequest(
                context,
                zoneStr,
                externalId = externalIdStr,
                adRequestListener = adRequestListener,
                customAdViewList = customAdViewList
            )
            adRequest?.let {
                storeActiveRequest(zoneStr, it)
            }
            if (!isConnectivityReady()) {
                adRequest.loadState = AdRequestState.UN_INITIALIZED
                initConnectivity(context)
            } else {
                if (isNetworkAvailable()) {
                    adRequest.loadState = AdRequestState.WATERFALL_STARTED
                    CoroutineScope(Dispatchers.Default).launch {

                        // If the repository returns null for the zone, start is never called and
                        // the request keeps its WATERFALL_STARTED state.
                        repository.getAdProfiles(zoneStr)?.let {
                            adRequest.start(
                                it
                            )
                        }
                    }
                } else {
                    adRequest.loadState = AdRequestState.WATERFALL_NO_NETWORK
                }
            }

            return adRequest
        } catch (e: Exception) {

        }
        return null
    }


    /**
     * Called when the network returns and from loadAd. Paused waterfalls resume; any other
     * unfinished one has its zone's profiles fetched on a background coroutine and start called
     * with them. This is how requests created without a network, or before connectivity was ready,
     * can get going.
     */
    private fun startOrResumeWaterfalls() {

        Clog.debug("7.0_AdsAPI", "startOrResumeWaterfalls")

        try {
            for (adRequest in activeAdRequests.values) {
                if (adRequest != null) {
                    if (adRequest.waterfall.isPaused()) {
                        adRequest.waterfall.resume()
                    } else if (!adRequest.waterfall.isFinished()) {
                        CoroutineScope(Dispatchers.Default).launch {

                            repository.getAdProfiles(adRequest.zone)?.let {
                                adRequest.start(
                                    it
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Clog.debug("7.0_AdsAPI", "startOrResumeWaterfalls Exception " + e.message)
        }
    }

    /**
     * Cancels every unfinished active waterfall. The requests stay in their slots, and cached
     * requests are not touched.
     */
    fun cancelWaterfalls() {
        Clog.debug("7.0_AdsAPI","cancelWaterfalls")
        try {
            for (adRequest in activeAdRequests.values) {
                if (adRequest != null) {
                    if (!adRequest.waterfall.isFinished()) {
                        adRequest.waterfall.cancel2()
                    }
                }
            }
        } catch (e: Exception) {
            Clog.debug("7.0_AdsAPI","cancelWaterfalls Exception " + e.message)
        }
    }


    /**
     * Returns true as soon as parsing is launched, before any zone is stored, so configReady is
     * still false for loadAd calls made right after. Expects a zones array whose entries each have
     * a name and a profiles array; each profiles array is stored per zone as a JSON string. A
     * parse error stops the loop, leaves earlier zones stored and configReady false.
     * cache_prioritized is optional and keeps its previous value when absent.
     */
    fun setConfig(config: JSONObject, context: Context): Boolean {
        configReady = false

        try {

            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val zones = config.getJSONArray("zones")

                    if(config.has("cache_prioritized")) {
                        cachePrioritized = config.getBoolean("cache_prioritized")

                    }
                    for (i in 0 until zones.length()) {
                        val getZone = zones.getJSONObject(i)
                        val zoneName = getZone.getString("name")
                        val getProfiles = getZone.getJSONArray("profiles")
                        repository.setZone(zoneName, getProfiles.toString())
                    }

                    configReady = true

                    Clog.debug("7.0_AdsAPI", "all zones and config set")
                } catch (e: Exception) {
                    Clog.debug("7.0_AdsAPI", "setConfig.CoroutineScope.launch Exception ${e.message}")
                }
            }



            // Connectivity is set up at most once successfully; a failed earlier attempt is
            // retried here.
            if (!isConnectivityReady()) {
                initConnectivity(context)
            }

            return true

        } catch (e: Exception) {
            Clog.debug("7.0_AdsAPI", "setConfig Exception " + e.message)
            configError = e
        }

        return false
    }


    /**
     * Overwrites any earlier cached request for the zone, so only the most recent one is kept.
     */
    fun cacheAdRequest(zoneStr: String, adRequestObj: AdRequest): Boolean {
        try {
            cachedAdRequests[zoneStr] = adRequestObj
            return true
        } catch (e: Exception) {
        }

        return false
    }

    /**
     * Before replacing the zone's active request, keeps the old one in the cache if it succeeded
     * and is still valid; the lookup itself already moves a viewed one there. An old active
     * request that failed or expired is simply dropped.
     */
    fun storeActiveRequest(zoneStr: String, adRequestObj: AdRequest): Boolean {
        try {
            val cachedAdRequest = getActiveAdRequest(zoneStr)
            if (cachedAdRequest != null) {
                if (cachedAdRequest.isCacheValid() && cachedAdRequest.waterfall.isSuccess()) {
                    cacheAdRequest(zoneStr, cachedAdRequest)
                }
            }

            activeAdRequests[zoneStr] = adRequestObj
            return true
        } catch (e: Exception) {

        }

        return false
    }

    /**
     * Delegates to the same repository that setConfig fills with zone profiles.
     */
    fun getCardSize(zone: String): AdsCardSize{
        return repository.getCardSize(zone)
    }

    /**
     * Only one listener is kept; a new one replaces the previous one, including the default
     * logging one.
     */
    fun setSimpleEventsListener(simpleEventsListener: ((data: HashMap<String, Any?>) -> (Unit))): Boolean {
        try {
            this.simpleEventsListener = simpleEventsListener
            return true;
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Nulls the slot instead of removing the key, matching how the other methods clear entries.
     * The zone's cached request is left as is, and the dropped request's waterfall is not
     * cancelled.
     */
    fun clearActiveRequest(zoneStr: String) {
        activeAdRequests[zoneStr] = null

    }

    /**
     * Each of the 24 callbacks receives the request and its event data. By default each one
     * forwards the event through AdEventTracker to dispatchEvent, so callers override only what
     * they handle.
     */
    interface AdRequestListener {
        fun adCancelled(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adCancelled(this, adRequest, eventData)
        fun adClicked(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adClicked(this, adRequest, eventData)
        fun adClosed(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adClosed(this, adRequest, eventData)
        fun adDisplayError(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adDisplayError(this, adRequest, eventData)
        fun adDisplayed(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adDisplayed(this, adRequest, eventData)
        fun adError(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adError(this, adRequest, eventData)
        fun adFailed(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adFailed(this, adRequest, eventData)
        fun adImpression(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adImpression(this, adRequest, eventData)
        fun adLoaded(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adLoaded(this, adRequest, eventData)
        fun adOverlayClicked(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adOverlayClicked(this, adRequest, eventData)
        fun adProviderInitialized(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adProviderInitialized(this, adRequest, eventData)
        fun adRequested(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adRequested(this, adRequest, eventData)
        fun adRevenue(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adRevenue(this, adRequest, eventData)
        fun adRewarded(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adRewarded(this, adRequest, eventData)
        fun adSuccess(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adSuccess(this, adRequest, eventData)
        fun adTimeout(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adTimeout(this, adRequest, eventData)
        fun adViewed(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.adViewed(this, adRequest, eventData)
        fun waterfallCancelled(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.waterfallCancelled(this, adRequest, eventData)
        fun waterfallError(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.waterfallError(this, adRequest, eventData)
        fun waterfallFailed(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.waterfallFailed(this, adRequest, eventData)
        fun waterfallPaused(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.waterfallPaused(this, adRequest, eventData)
        fun waterfallResumed(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.waterfallResumed(this, adRequest, eventData)
        fun waterfallStarted(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.waterfallStarted(this, adRequest, eventData)
        fun waterfallSuccess(adRequest: AdRequest, eventData: HashMap<String, Any?>) =
            AdEventTracker.waterfallSuccess(this, adRequest, eventData)
    }

    /**
     * Passes the flag straight to BaseUtils.setEnabled; nothing else in this object reads it.
     */
    fun setTestDevice(isTestDevice: Boolean) {
        BaseUtils.setEnabled(isTestDevice)
    }

}
