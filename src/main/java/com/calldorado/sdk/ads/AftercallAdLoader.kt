package com.calldorado.sdk.ads

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.calldorado.ads.adsapi.AdsAPI
import com.calldorado.ads.adsapi.models.AdRequest
import com.calldorado.ads.adsapi.models.AdRequestState
import com.calldorado.base.logging.Clog
import com.calldorado.base.views.CAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Loads the ad of one after-call zone through AdsAPI (cached ad or waterfall) and publishes it as
 * an AdState that the zone's ad card collects. Loading starts when the loader is built.
 */
class AftercallAdLoader(
    private val context: Context,
    val zone: String,
    private val postload: Boolean,
    private val adSdkPrioritized: Boolean
) : AdsAPI.AdRequestListener {

    private val logTag = "7.0_AftercallAdLoader"

    private val state = MutableStateFlow<AdState?>(AdState.Loading)
    val adFlow: StateFlow<AdState?> = state

    /**
     * The request whose ad is shown, or the one still loading.
     */
    var adRequest: AdRequest? = null
        private set

    /**
     * "postload" or "preload" once an ad has been filled, null before.
     */
    var loadType: String? = null
        private set

    private var adView: CAdView? = null

    init {
        load()
    }

    private fun load() {
        try {
            val request = AdsAPI.loadAd(context, zone, "", true, this)
            adRequest = request
            Clog.debug(logTag, "load $zone: ${request?.loadState}")
            when (request?.loadState) {
                AdRequestState.AD_AVAILABLE, AdRequestState.CACHED_AD_AVAILABLE -> showAd(request)
                // no config or a failed request: the card is not shown
                null, AdRequestState.WATERFALL_NO_CONFIG, AdRequestState.REQUEST_ERROR -> if (adView == null) state.value = AdState.Idle
                // the waterfall runs or starts once the network is there
                else -> if (adView == null) state.value = AdState.Loading
            }
        } catch (e: Exception) {
            Clog.debug(logTag, "load Exception ${e.message}")
            if (adView == null) state.value = AdState.Idle
        }
    }

    /**
     * Builds the ad view on the main thread. Reading AdRequest.adView counts the view and attaches
     * the visibility tracker, so it is read once per ad.
     */
    private fun showAd(request: AdRequest) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val view = request.adView
                val container = view?.getContainerView()
                if (container == null) {
                    state.value = AdState.Idle
                    return@launch
                }
                adView?.destroy()
                adView = view
                adRequest = request
                loadType = if (postload) "postload" else "preload"
                state.value = AdState.Success(container, request.adLoader?.getImpressionDelay() ?: 0L)
            } catch (e: Exception) {
                Clog.debug(logTag, "showAd Exception ${e.message}")
            }
        }
    }

    fun isAdReady(): Boolean {
        val request = adRequest ?: return false
        return request.waterfall.isSuccess() && request.isCacheValid()
    }

    /**
     * Loads a new ad for the zone; the shown one stays until the new one is ready.
     */
    fun reload() {
        load()
    }

    /**
     * Pauses or resumes the visible-time count of the shown ad.
     */
    fun setActive(active: Boolean, reason: String) {
        Clog.debug(logTag, "setActive $active ($reason)")
        if (active) adView?.onResume() else adView?.onPause()
    }

    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> setActive(true, "resume")
                Lifecycle.Event.ON_PAUSE -> setActive(false, "pause")
                Lifecycle.Event.ON_DESTROY -> {
                    adView?.destroy()
                    adView = null
                }
                else -> {}
            }
        })
    }

    override fun waterfallSuccess(adRequest: AdRequest, eventData: HashMap<String, Any?>) {
        super.waterfallSuccess(adRequest, eventData)
        showAd(adRequest)
    }

    override fun waterfallFailed(adRequest: AdRequest, eventData: HashMap<String, Any?>) {
        super.waterfallFailed(adRequest, eventData)
        if (adView == null) state.value = AdState.Idle
    }

    override fun waterfallError(adRequest: AdRequest, eventData: HashMap<String, Any?>) {
        super.waterfallError(adRequest, eventData)
        if (adView == null) state.value = AdState.Idle
    }
}
