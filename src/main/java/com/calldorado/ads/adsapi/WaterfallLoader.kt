/*
 * Runs an ordered list of ad profiles as a waterfall. start stores the profiles and request model,
 * sets index 0 and calls executeAdLoading, which builds a loader for the profile at index, arms a
 * per-request timeout timer and starts the loader. A success from the current loader ends the
 * waterfall as SUCCESS. A failure, timeout, unmet condition, missing loader or exception moves
 * index forward and loads again, and the waterfall ends as FAILED when no profile is left.
 * waterfallState and adState change through setWaterfallState and setAdState, and each real change
 * is lowercased into an event name and reported with timing and identity parameters to the model's
 * adRequestListener.
 */
package com.calldorado.ads.adsapi

import android.content.Context
import android.os.Bundle
import com.calldorado.ads.adsapi.models.AdLoaderFactory
import com.calldorado.ads.adsapi.models.AdRequest
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.loaders.AdLoader2
import com.calldorado.base.logging.Clog
import com.calldorado.base.logging.CustomEventBroadcaster
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.AdProvider
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.models.CustomAppLovinNativeAdsView
import com.calldorado.base.providers.applovin.AppLovinNativeBiddingLoader
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.concurrent.schedule

/**
 * Each instance runs one waterfall with its own waterfallId: once a finished state is reached,
 * start does nothing more, so a new run needs a new instance.
 */
class WaterfallLoader(val context: Context, private val loaderProviders: List<CustomAppLovinNativeAdsView>) {

    /**
     * Set in start only when there is at least one profile; while it is zero, runningTime and
     * totalTime report 0 and cancel2 ignores the call.
     */
    private var startTime: Long = 0L
    /**
     * Set by setWaterfallState at the first change into a finished state and never overwritten
     * afterwards, which freezes both duration properties.
     */
    private var endTime = 0L
    /**
     * pauseTime marks the current pause; resume adds the gap to pausedDuration and clears it, so a
     * pause that is never resumed is not counted.
     */
    private var pauseTime = 0L
    private var pausedDuration = 0L
    /**
     * adStartTime and adEndTime bound one profile attempt for getAdTotalTime and are reset at the
     * start of every attempt.
     */
    private var adStartTime = 0L
    private var adEndTime = 0L
    /**
     * Supplies zone and the listener that every event goes to; while it is null, the !! in the
     * tracking methods throws and their catch drops the event.
     */
    private var waterfallModel: AdRequest? = null

    var waterfallState: WaterfallState = WaterfallState.NOT_STARTED
        private set
    var adState: AdRequestState = AdRequestState.NOT_STARTED
        private set
    /**
     * -1 until start sets 0; it changes only through setIndex and moveToNextProfile and picks the
     * profile in executeAdLoading.
     */
    var index: Int = -1
        private set
    lateinit var timeoutTask: TimerTask
    /**
     * Timer of the latest request; each scheduled task compares its own timer with this field by
     * identity to tell whether it is still the live one.
     */
    private var timeoutTimer: Timer? = null
    /**
     * Last status text, copied into every event as waterfall_message.
     */
    var message: String = ""
        private set
    private var profiles: List<AdProfileModel>? = null
    private var currentProfile: AdProfileModel? = null
    /**
     * Loader for the profile at index, replaced on every attempt; callbacks from earlier loaders
     * are told apart by isCurrentLoader.
     */
    var currentLoader: AdLoader2? = null
        private set

    val waterfallId = UUID.randomUUID().toString()


    /**
     * First-occurrence flags for waterfall events; they are never reset, so is_first is true only
     * on the first report of each name for this instance.
     */
    private var waterfallEventFlags = hashMapOf(
        "started" to false, "failed" to false, "success" to false,
        "cancelled" to false, "paused" to false,
        "resumed" to false, "error" to false, "cached" to false
    )

    /**
     * Begins a new profile attempt: assigns adState directly, which emits no event, restarts the
     * ad clock and gives every ad event a fresh is_first.
     */
    private fun resetAdState() {
        adState = AdRequestState.NOT_STARTED
        adStartTime = System.currentTimeMillis()
        adEndTime = 0L
        adEventFlags = hashMapOf(
            "error" to false, "requested" to false, "success" to false,
            "failed" to false, "timeout" to false,
            "cancelled" to false, "revenue" to false,
        )
    }

    companion object

    /**
     * Cancels the pending task and its timer; the task checks adState again itself. The catch
     * covers the call before timeoutTask is first assigned.
     */
    private fun stopTimeoutTimers() {
        try {
            timeoutTimer?.cancel()
            timeoutTask.cancel()
        } catch (ex: Exception) {
            Clog.debug("7.0_Waterfall", "stopTimeoutTimers Exception ${ex.message}")
        }
    }

    /**
     * Adds media_aspect_ratio only when the provider is applovin, the loader is an
     * AppLovinNativeBiddingLoader and the profile template is 3; a null or blank lastRatio leaves
     * params unchanged.
     */
    private fun addMediaAspectRatio(adLoader: AdLoader2?, params: HashMap<String, Any?>) {
        if (adLoader != null &&
            adLoader.adProfile.provider == AdProvider.applovin.name && adLoader is AppLovinNativeBiddingLoader
            && adLoader.adProfile.template == 3
        ) {
            val mediaAspectRatio = adLoader.lastRatio
            if (!mediaAspectRatio.isNullOrBlank()) {
                params["media_aspect_ratio"] = mediaAspectRatio
            }
        }
    }

    /**
     * Same first-occurrence tracking for ad events, refilled by resetAdState; names outside these
     * keys, such as reward or provider_initialized, always report is_first as false.
     */
    private var adEventFlags = hashMapOf(
        "error" to false, "requested" to false, "success" to false,
        "failed" to false, "timeout" to false,
        "cancelled" to false, "revenue" to false,
    )

    /**
     * Last values from the loader callbacks, kept so trackAdEvent can attach them as revenue,
     * reward and init_time.
     */
    private var revenue = 0.0
    private var rewardAmount = 0
    private var initTime = 0L

    /**
     * Parses currentProfile.conditions as semicolon-separated key:value entries with
     * comma-separated values; only the hours key is checked, against the current UTC hour. For
     * "hours:9,10" the result is true at 10 UTC and false at 11, and since the hour is not
     * zero-padded, "09" never matches. Null or empty conditions, unknown keys, malformed entries
     * and empty values leave the result true, and a later hours entry overwrites an earlier one.
     */
    private fun meetsConditions(): Boolean {
        var meetsConditions = true
        val conditions = currentProfile?.conditions
        if (conditions != null && conditions.isNotEmpty()) {
            conditions.split(";").forEach {
                val pair = it.split(":")
                if (pair.size == 2) {
                    val key = pair[0]
                    val value = pair[1]
                    if (value.isNotEmpty()) {
                        val valueList = value.split(",")
                        when (key) {
                            "hours" -> {
                                val cal: Calendar = Calendar.getInstance()
                                cal.timeZone = TimeZone.getTimeZone("UTC")
                                meetsConditions = valueList.contains(
                                    cal.get(Calendar.HOUR_OF_DAY).toString()
                                )
                            }
                        }
                    }
                }
            }
        }
        return meetsConditions
    }

    /**
     * Makes one attempt at the profile at index and, on an immediate failure, recurses to the next
     * index, so a run of failing profiles is handled in one call stack. It returns once the loader
     * is started; the outcome then arrives in a callback or the timer task, which reenter here to
     * advance. Any exception is handled like a failed profile.
     */
    private fun executeAdLoading() {
        Clog.debug("7.0_Waterfall", "executeAdLoading")
        try {
            resetAdState()
            setAdState(AdRequestState.NOT_STARTED)
            // A finished waterfall only marks the attempt CANCELLED and loads nothing, which ends
            // the recursion for every caller.
            if (isFinished()) {
                Clog.debug("7.0_Waterfall", "Waterfall is already finished")
                setAdState(AdRequestState.CANCELLED)
            } else {
                // setIndex keeps index below the list size, so this read is in range once start
                // has run.
                currentProfile = profiles!![index]
                if (!meetsConditions()) {
                    setMessage("conditions not met")
                    setAdState(AdRequestState.FAILED)
                    // A paused or finished waterfall stops here without advancing; resume later
                    // retries the same index.
                    if (!isFinished() && !isPaused()) {
                        if (moveToNextProfile()) {
                            executeAdLoading()
                        } else {
                            setWaterfallState(WaterfallState.FAILED)
                        }
                    }
                } else {
                    currentProfile?.requestTime = System.currentTimeMillis()

                    currentLoader = AdLoaderFactory.createAdLoader(
                        context,
                        currentProfile!!,
                        object : AdLoaderCallback {
                            // Also forwards the bundle as an ad_impression broadcast through
                            // CustomEventBroadcaster.
                            override fun onRevenueParams(adLoader: AdLoader2, bundle: Bundle) {
                                Clog.debug("7.0_Waterfall", "onAdRevenueParams: $bundle")
                                setMessage("onAdRevenueParams: $bundle")
                                trackAdEvent("revenue_params")
                                CustomEventBroadcaster.sendEvent(
                                    context,
                                    "ad_impression",
                                    bundle
                                )
                            }

                            // Only stores the init time, which trackAdEvent adds as init_time.
                            override fun onProviderInitialized(adLoader: AdLoader2, provider: String, time: Long) {
                                Clog.debug("7.0_Waterfall", "$provider initialized in $time")
                                initTime = time
                                trackAdEvent("provider_initialized")
                            }

                            // Only the current loader while adState is REQUESTED can end the
                            // waterfall; the lock keeps this check and the state changes from
                            // interleaving with the timeout task or a failure callback.
                            override fun onAdLoaded(adLoader: AdLoader2, message: String) {
                                Clog.debug("7.0_Waterfall", "onAdLoaderSuccess")
                                // Set before the current-loader check, so a late callback from an
                                // earlier loader also moves adEndTime and the message.
                                adEndTime = System.currentTimeMillis()
                                setMessage(message)
                                if (isCurrentLoader(adLoader)) {
                                    synchronized(this@WaterfallLoader) {
                                        // After a timeout, pause or cancel the state is no longer
                                        // REQUESTED, so a late load only reports a success event
                                        // without changing state, and not even that once the
                                        // waterfall is cancelled.
                                        if (adState == AdRequestState.REQUESTED) {
                                            stopTimeoutTimers()
                                            setAdState(AdRequestState.SUCCESS)
                                            setWaterfallState(WaterfallState.SUCCESS)
                                        } else {
                                            if (!isCancelled()) {
                                                setMessage("onAdLoaderSuccess but state is not REQUESTED")
                                                trackAdEvent("success")
                                            }
                                            Clog.debug(
                                                "7.0_Waterfall",
                                                "onAdLoaderSuccess but state is not REQUESTED"
                                            )
                                        }
                                    }
                                } else {
                                    // A success from a loader that is not current is reported but
                                    // changes no state.
                                    trackAdEvent("success")
                                    Clog.debug("7.0_Waterfall", "not current ad loader")
                                }
                            }

                            // A failure of the live request stops the timer and moves to the next
                            // profile, or ends the waterfall as FAILED when none is left; stale or
                            // late failures are only reported as failed events.
                            override fun onAdFailed(adLoader: AdLoader2, error: CalldoradoAdsError) {
                                Clog.debug("7.0_Waterfall", "onAdLoaderFailed")
                                adEndTime = System.currentTimeMillis()
                                if (isCurrentLoader(adLoader)) {
                                    synchronized(this@WaterfallLoader) {
                                        if (adState == AdRequestState.REQUESTED) {
                                            stopTimeoutTimers()
                                            error.message?.let {
                                                setMessage(it)
                                            }
                                            setAdState(AdRequestState.FAILED)
                                            // On a paused waterfall the index stays, so resume
                                            // retries this profile.
                                            if (!isFinished() && !isPaused()) {
                                                if (moveToNextProfile()) {
                                                    executeAdLoading()
                                                } else {
                                                    setWaterfallState(WaterfallState.FAILED)
                                                }
                                            }
                                        } else {
                                            trackAdEvent("failed")

                                        }
                                    }
                                } else {
                                    trackAdEvent("failed")

                                    Clog.debug("7.0_Waterfall", "not current ad loader")
                                }
                            }

                            override fun onRevenue(
                                adLoader: AdLoader2,
                                revenue_: Double,
                                network: String
                            ) {
                                // Stored before tracking so the revenue event carries this amount.
                                revenue = revenue_
                                Clog.debug("7.0_Waterfall", "$revenue_ from $network")
                                setMessage("$revenue_ $network")
                                trackAdEvent("revenue")
                            }

                            override fun onRewarded(adLoader: AdLoader2, amount: Int, label: String) {
                                rewardAmount = amount
                                Clog.debug("7.0_Waterfall", "$amount from $label")
                                setMessage("$amount $label")
                                trackAdEvent("reward")
                            }

                        }, loaderProviders
                    )
                    // A null loader means the factory gave none for this profile; the attempt is
                    // marked ERROR and the next profile is tried at once.
                    if (currentLoader == null) {
                        setAdState(AdRequestState.ERROR)
                        if (moveToNextProfile()) {
                            executeAdLoading()
                        } else {
                            setWaterfallState(WaterfallState.FAILED)
                        }
                        Clog.debug(
                            "7.0_Waterfall",
                            "No AdLoader is available for index $index provider ${currentProfile?.provider}"
                        )
                    } else {
                        // Cancels any earlier timer so only one timeout task is live at a time.
                        stopTimeoutTimers()
                        // Restarted here so ad_time_total excludes the time spent building the
                        // loader.
                        adStartTime = System.currentTimeMillis()
                        Clog.debug(
                            "7.0_Waterfall",
                            "Calling loadAd for index $index provider ${currentProfile?.provider}"
                        )
                        // Cleared before REQUESTED, so the requested event carries an empty
                        // waterfall_message.
                        clearMessage()
                        setAdState(AdRequestState.REQUESTED)
                        val adTimeoutMilliseconds =
                            currentProfile!!.timeout.baseMilliseconds
                        Clog.debug(
                            "7.0_Waterfall",
                            "starting timeout monitor in coroutine with $adTimeoutMilliseconds ms. " +
                                    "for ${currentProfile?.nickname} ad with key ${currentProfile?.adUnit}"
                        )
                        // A fresh non-daemon timer thread per request; the task keeps a reference
                        // to it to detect whether a newer request has replaced it.
                        val adTimer = Timer("adTimeMonitor", false)
                        timeoutTimer = adTimer
                        timeoutTask =
                            adTimer.schedule(
                                adTimeoutMilliseconds.toLong()
                            ) {
                                synchronized(this@WaterfallLoader) {
                                    // A task from an older timer must not cancel the newer timer
                                    // now held in timeoutTimer.
                                    if (timeoutTimer === adTimer) stopTimeoutTimers()
                                    // Both checks must hold: a task whose request already
                                    // succeeded, failed, was paused, cancelled or replaced only
                                    // logs.
                                    if (adState == AdRequestState.REQUESTED && timeoutTimer === adTimer) {
                                        Clog.debug(
                                            "7.0_Waterfall",
                                            "mAdTimer hit. adding timeout"
                                        )
                                        // The timed-out loader is destroyed before the next
                                        // profile replaces currentLoader.
                                        currentLoader?.destroy2()
                                        setAdState(AdRequestState.TIMEOUT)
                                        if (moveToNextProfile()) {
                                            executeAdLoading()
                                        } else {
                                            setWaterfallState(WaterfallState.FAILED)
                                        }
                                    } else {
                                        Clog.debug(
                                            "7.0_Waterfall",
                                            "mAdTimer hit but ignored becuase AdloadingState = ${adState.name}"
                                        )
                                    }
                                }
                            }
                        // Started only after the timer is armed and adState is REQUESTED, so a
                        // callback that arrives during start is already accepted.
                        currentLoader?.start()

                    }
                }
            }
        } catch (ex: Exception) {
            // Reaching here counts as an ERROR for this profile; the waterfall still moves on and
            // fails only when no profile is left.
            setMessage("Error caught during executeAdLoading ${ex.message}")
            setAdState(AdRequestState.ERROR)
            Clog.debug("7.0_Waterfall", message)
            if (moveToNextProfile()) {
                executeAdLoading()
            } else {
                setMessage("No more elements left in Waterfall")
                setWaterfallState(WaterfallState.FAILED)
            }
        }
    }

    /**
     * Matches by adUnit rather than identity, so a callback from an earlier loader with the same
     * ad unit counts as current; with no current loader the !! throws and the answer is false.
     */
    private fun isCurrentLoader(adLoader: AdLoader2): Boolean {
        return try {
            adLoader.adProfile.adUnit == currentLoader!!.adProfile.adUnit
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

    /**
     * Only a running waterfall can pause. An in-flight request is marked CANCELLED, but its loader
     * and timer stay alive; their later callbacks and the timer task find adState not REQUESTED
     * and change no state.
     */
    fun pause() {
        try {
            if (isRunning()) {
                pauseTime = System.currentTimeMillis()
                setWaterfallState(WaterfallState.PAUSED)
                if (adState == AdRequestState.REQUESTED) {
                    setAdState(AdRequestState.CANCELLED)
                }
            }
        } catch (ex: Exception) {
            Clog.debug("7.0_Waterfall", "pause Exception ${ex.message}")
            setMessage("7.0_Waterfallpause Exception ${ex.message}")
            trackWaterfallEvent("error")
        }
    }

    /**
     * Builds one parameter map and passes it to the listener method matching the lowercased event;
     * names without a branch, such as not_started or revenue_params, reach no listener.
     */
    fun trackAdEvent(event: String) {
        try {
            val e = event.lowercase(Locale.getDefault())

            // For a known key the result is true only if its flag was still false, and the flag is
            // set either way; a second failed event from a stale loader in the same attempt sends
            // is_first as false.
            val firstOccurrence = if (adEventFlags.containsKey(e)) {
                val occurrence = adEventFlags[e] == false
                adEventFlags[e] = true
                occurrence
            } else false

            val zone = waterfallModel?.zone ?: ""
            val adKey = currentLoader?.adKey ?: ""
            val providerName = currentLoader?.adProviderName ?: ""
            // Times are computed at the moment of the event and sent as strings.
            val eventParams: HashMap<String, Any?> = hashMapOf(
                "zone" to zone,
                "waterfall_id" to waterfallId,
                "waterfall_index" to "$index",
                "waterfall_message" to message,
                "waterfall_time_total" to "$totalTime",
                "waterfall_time_running" to "$runningTime",
                "ad_time_total" to "${getAdTotalTime()}",
                "ad_key" to adKey,
                "provider" to providerName,
                "is_first" to firstOccurrence.toString(),
                "name" to "cdo_ad_$e"
            )

            when (e) {
                "failed" ->
                    waterfallModel!!.adRequestListener.adFailed(waterfallModel!!, eventParams)
                "timeout" ->
                    waterfallModel!!.adRequestListener.adTimeout(waterfallModel!!, eventParams)
                "requested" ->
                    waterfallModel!!.adRequestListener.adRequested(waterfallModel!!, eventParams)
                "success" -> {
                    // Only success events carry the media aspect ratio.
                    addMediaAspectRatio(currentLoader, eventParams)
                    waterfallModel!!.adRequestListener.adSuccess(waterfallModel!!, eventParams)
                }
                "cancelled" ->
                    waterfallModel!!.adRequestListener.adCancelled(waterfallModel!!, eventParams)
                "error" ->
                    waterfallModel!!.adRequestListener.adError(waterfallModel!!, eventParams)
                "revenue" -> {
                    eventParams["revenue"] = "$revenue"
                    waterfallModel!!.adRequestListener.adRevenue(waterfallModel!!, eventParams)
                }
                "reward" -> {
                    eventParams["reward"] = "$rewardAmount"
                    waterfallModel!!.adRequestListener.adRewarded(waterfallModel!!, eventParams)
                }
                "provider_initialized" -> {
                    eventParams["init_time"] = "$initTime"
                    waterfallModel!!.adRequestListener.adProviderInitialized(
                        waterfallModel!!,
                        eventParams
                    )
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Same scheme for waterfall events, with names prefixed cdo_waterfall_ and no ad_time_total;
     * cached has a flag but reaches no listener.
     */
    fun trackWaterfallEvent(event: String) {
        try {
            val e = event.lowercase(Locale.getDefault())
            val firstOccurrence = if (waterfallEventFlags.containsKey(e)) {
                val occurrence = waterfallEventFlags[e] == false
                waterfallEventFlags[e] = true
                occurrence
            } else false

            val zone = waterfallModel?.zone ?: ""
            val adKey = currentLoader?.adKey ?: ""
            val providerName = currentLoader?.adProviderName ?: ""
            val eventParams: HashMap<String, Any?> = hashMapOf(
                "zone" to zone,
                "waterfall_id" to waterfallId,
                "waterfall_index" to "$index",
                "waterfall_message" to message,
                "waterfall_time_total" to "$totalTime",
                "waterfall_time_running" to "$runningTime",
                "ad_key" to adKey,
                "provider" to providerName,
                "is_first" to firstOccurrence.toString(),
                "name" to "cdo_waterfall_$e"
            )
            when (e) {
                "started" ->
                    waterfallModel!!.adRequestListener.waterfallStarted(
                        waterfallModel!!,
                        eventParams
                    )
                "failed" ->
                    waterfallModel!!.adRequestListener.waterfallFailed(
                        waterfallModel!!,
                        eventParams
                    )
                "success" ->
                    waterfallModel!!.adRequestListener.waterfallSuccess(
                        waterfallModel!!,
                        eventParams
                    )
                "cancelled" ->
                    waterfallModel!!.adRequestListener.waterfallCancelled(
                        waterfallModel!!,
                        eventParams
                    )
                "paused" ->
                    waterfallModel!!.adRequestListener.waterfallPaused(
                        waterfallModel!!,
                        eventParams
                    )
                "resumed" ->
                    waterfallModel!!.adRequestListener.waterfallResumed(
                        waterfallModel!!,
                        eventParams
                    )
                "error" ->
                    waterfallModel!!.adRequestListener.waterfallError(
                        waterfallModel!!,
                        eventParams
                    )
                "cached" -> {
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Adds the pause length to pausedDuration and reruns executeAdLoading at the same index, so
     * the profile whose request pause cancelled is requested again; any state other than PAUSED is
     * ignored.
     */
    fun resume() {
        try {
            if (waterfallState == WaterfallState.PAUSED) {
                if (pauseTime > 0) {
                    pausedDuration += (System.currentTimeMillis() - pauseTime)
                }
                pauseTime = 0L
                setWaterfallState(WaterfallState.RESUMED)
                executeAdLoading()
            }
        } catch (ex: Exception) {
            Clog.debug("7.0_Waterfall", "resume Exception ${ex.message}")
            setMessage("7.0_Waterfallresume Exception ${ex.message}")
            trackWaterfallEvent("error")
        }
    }

    /**
     * Emits an ad event only on a real change; the lowercased state name is the event, so
     * REQUESTED reports requested and TIMEOUT reports timeout.
     */
    fun setAdState(state: AdRequestState) {
        try {
            Clog.debug("7.0_Waterfall", state.name)
            if (adState != state) {
                adState = state
                trackAdEvent(state.name)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Returns false and leaves index unchanged when i is not below the profile count or profiles
     * are not yet set, since the !! throws into the empty catch.
     */
    fun setIndex(i: Int): Boolean {
        try {
            if (profiles!!.size > i) {
                index = i
                return true
            }
        } catch (ex: Exception) {
        }
        return false
    }

    fun setMessage(msg: String) {
        message = msg
    }

    /**
     * Ends the waterfall as ERROR with the given message.
     */
    fun setError(msg: String) {
        setMessage(msg)
        setWaterfallState(WaterfallState.ERROR)
    }

    /**
     * With 3 profiles and index 1 this sets index 2 and returns true; at index 2 the check 3 > 3
     * fails and it returns false, which callers turn into a FAILED waterfall.
     */
    fun moveToNextProfile(): Boolean {
        try {
            if (profiles!!.size > index + 1) {
                setIndex(index + 1)
                return true
            }
        } catch (ex: Exception) {
        }
        return false
    }

    /**
     * Repeated states are ignored, so each waterfall event fires once per real change; endTime is
     * fixed at the first finished state.
     */
    fun setWaterfallState(state: WaterfallState) {
        try {
            Clog.debug("7.0_Waterfall", state.name)
            if (waterfallState != state) {
                waterfallState = state
                if (isFinished() && endTime == 0L) endTime = System.currentTimeMillis()
                trackWaterfallEvent(state.name)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Does nothing while running or after finishing, and on a paused waterfall it resumes and
     * ignores the new profiles and model. Otherwise the model is stored before any state change so
     * the started or error event reaches its listener.
     */
    fun start(profiles: List<AdProfileModel>, model: AdRequest?) {
        try {
            if (!isRunning()) {
                if (waterfallState == WaterfallState.PAUSED) {
                    resume()
                } else {
                    if (!isFinished()) {
                        this.profiles = profiles
                        waterfallModel = model
                        // An empty list ends as ERROR without setting startTime, so both durations
                        // stay 0.
                        if (profiles.size > 0) {
                            startTime = System.currentTimeMillis()
                            if (setIndex(0)) {
                                setWaterfallState(WaterfallState.STARTED)
                            } else {
                                setMessage("waterfall index 0 could not be set")
                                setWaterfallState(WaterfallState.ERROR)
                            }
                        } else {
                            setMessage("waterfall has no profiles")
                            setWaterfallState(WaterfallState.ERROR)
                        }
                        // Loading begins only if STARTED was reached.
                        if (isRunning()) executeAdLoading()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.message?.let { setMessage(it) }
            setWaterfallState(WaterfallState.ERROR)
        }
    }

    /**
     * Ignored before startTime is set and after any finish. Stops the timer and marks a pending or
     * in-flight ad CANCELLED before the waterfall, so listeners get the ad event first; the loader
     * is not destroyed, and its late success is not reported because isCancelled is then true.
     */
    fun cancel2() {
        if (!isFinished() && startTime > 0) {
            stopTimeoutTimers()
            if (adState == AdRequestState.NOT_STARTED || adState == AdRequestState.REQUESTED) {
                setAdState(AdRequestState.CANCELLED)
            }
            setWaterfallState(WaterfallState.CANCELLED)
        }
    }

    /**
     * The four terminal states; PAUSED counts as neither finished nor running.
     */
    fun isFinished(): Boolean {
        return waterfallState == WaterfallState.ERROR || waterfallState == WaterfallState.SUCCESS ||
                waterfallState == WaterfallState.FAILED || waterfallState == WaterfallState.CANCELLED
    }

    fun isPaused(): Boolean {
        return waterfallState == WaterfallState.PAUSED
    }

    fun isRunning(): Boolean {
        return waterfallState == WaterfallState.STARTED || waterfallState == WaterfallState.RESUMED
    }

    fun isSuccess(): Boolean {
        return waterfallState == WaterfallState.SUCCESS
    }

    fun isCancelled(): Boolean {
        return waterfallState == WaterfallState.CANCELLED
    }

    fun clearMessage() {
        setMessage("")
    }

    /**
     * Duration of the current attempt; a timeout leaves adEndTime 0, so the value keeps growing
     * until the next attempt resets it.
     */
    fun getAdTotalTime(): Long {
        return if (adStartTime > 0) {
            if (adEndTime > 0) adEndTime - adStartTime else System.currentTimeMillis() - adStartTime
        } else 0L
    }

    /**
     * Wall time minus completed pauses; started at 1000, paused from 3000 to 5000 and ended at
     * 9000 gives 6000 here and 8000 for totalTime.
     */
    val runningTime: Long
        get() = if (startTime > 0) {
            if (endTime > 0) endTime - startTime - pausedDuration else System.currentTimeMillis() - startTime - pausedDuration
        } else 0L

    val totalTime: Long
        get() = if (startTime > 0) {
            if (endTime > 0) endTime - startTime else System.currentTimeMillis() - startTime
        } else 0L
}
