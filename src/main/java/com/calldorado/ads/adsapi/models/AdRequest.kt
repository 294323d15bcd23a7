/*
 * Tracks a single ad request for a zone: start stamps the zone on every profile and hands them to
 * a new WaterfallLoader, whose current loader is then exposed as adLoader. Reading adView wires
 * that loader's container to a visibility tracker, overlay settings and a banner listener, all of
 * which report through trackEvent. trackEvent records the first occurrence of each known event,
 * builds an analytics bundle and forwards it to adRequestListener. loadTime and lastClickTime
 * together decide, in isCacheValid, whether the loaded ad may be reused.
 */
package com.calldorado.ads.adsapi.models

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.calldorado.ads.adsapi.AdsAPI
import com.calldorado.ads.adsapi.WaterfallLoader
import com.calldorado.ads.adsapi.WaterfallState
import com.calldorado.base.AdSettings2
import com.calldorado.base.TimerCallback
import com.calldorado.base.VisibilityTracker
import com.calldorado.base.listeners.AbstractAdListener
import com.calldorado.base.listeners.BannerListener
import com.calldorado.base.loaders.AdLoader2
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CustomAppLovinNativeAdsView
import com.calldorado.base.views.CAdView
import java.util.Locale

class AdRequest(@field:VisibleForTesting @param:VisibleForTesting private val context: Context,
                @VisibleForTesting val zone: String = "", private var adListener: AbstractAdListener? = null,
                val allowCache: Boolean = false, val externalId: String = "", var adRequestListener: AdsAPI.AdRequestListener,
                var customAdViewList: List<CustomAppLovinNativeAdsView> = emptyList()) {

    /**
     * Request age in isCacheValid is measured from this timestamp; a value of 0 makes the cache
     * invalid.
     */
    private var loadTime: Long = System.currentTimeMillis()

    @get:VisibleForTesting
    @VisibleForTesting
    val adLoader: AdLoader2?
        get() {
            // Delegates to whatever waterfall is current, so the value follows the waterfall that
            // start most recently created.
            return waterfall.currentLoader
        }

    private var lastError = ""

    @VisibleForTesting
    var loadState = AdRequestState.UN_INITIALIZED

    var viewCount: Int = 0
        private set

    var lastClickTime: Long = 0
        private set

    /**
     * One flag per known event name, set to true the first time trackEvent sees that event; it
     * feeds the is_first field and the first-click check. Names outside this map are never
     * flagged.
     */
    private val eventFlags =
        hashMapOf(
            "displayed" to false,
            "viewed" to false,
            "loaded" to false,
            "closed" to false,
            "impression" to false,
            "error" to false,
            "clicked" to false,
            "clickedreturned" to false,
            "paused" to false,
            "resumed" to false,
            "overlay_clicked" to false
        )

    companion object

    /**
     * The instance built here is replaced on every start, so the getters read it only before the
     * first start.
     */
    var waterfall = WaterfallLoader(context, customAdViewList)
        private set

    fun start(adProfileList: List<AdProfileModel>) {
        startWaterfall(adProfileList)
    }

    private fun startWaterfall(adProfileList: List<AdProfileModel>) {
        try {
            for (profile in adProfileList) {
                // Mutates the caller's profile objects, setting each to this request's zone before
                // the waterfall uses them.
                profile.zone = zone
            }

            // A fresh loader per start picks up the current customAdViewList and replaces the
            // previous waterfall, which this request no longer reads.
            waterfall = WaterfallLoader(context, customAdViewList)
            waterfall.start(adProfileList, this)
        } catch (e: Exception) {
            Clog.debug("7.0_AdRequest", "startWaterfall Exception " + e.message)

            // Errors are recorded on whichever waterfall the field holds at this point, the
            // previous one if the WaterfallLoader constructor threw, before the listener is told.
            waterfall.setMessage("AdRequest startWaterfall Exception " + e.message)
            waterfall.setWaterfallState(WaterfallState.ERROR)
            adRequestListener.waterfallError(
                this,
                hashMapOf<String, Any?>("message" to "AdRequest startWaterfall Exception " + e.message)
            )
        }
    }

    @get:VisibleForTesting
    @VisibleForTesting
    val adView: CAdView?
        get() {
            // Each read has side effects: with a non-null container it bumps viewCount, attaches a
            // new VisibilityTracker and AdSettings2, and replaces the loader's adListener, so
            // repeated reads repeat this wiring.
            try {
                val adView = adLoader?.getAdContainer()

                // Maps tracker callbacks to events: start is displayed, stop is resumed, finish is
                // paused, and each tick is viewed with the remaining milliseconds as the message.
                val timerCallback = object : TimerCallback {
                    override fun onStart() {
                        try {
                            trackEvent("displayed")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onStop() {
                        try {
                            trackEvent("resumed")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFinish() {
                        try {
                            trackEvent("paused")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        try {
                            trackEvent("viewed", millisUntilFinished.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                if (adView != null) {
                    incrementViewCount()
                    adView.attachController(VisibilityTracker(timerCallback))

                    adView.attachAdSettings(adLoader?.let {
                        AdSettings2(
                            it
                        ) { trackEvent("overlay_clicked") }
                    })
                    // Overwrites any listener the loader already had; each override calls super
                    // first and then records its event.
                    adLoader?.adListener = object : BannerListener() {

                        override fun onAdClicked(adLoader: AdLoader2) {
                            super.onAdClicked(adLoader)
                            try {
                                trackEvent("clicked")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            try {
                                trackEvent("impression")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onAdClosed() {
                            super.onAdClosed()
                            try {
                                trackEvent("closed")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                return adView
            } catch (e: Exception) {
                // Any exception during wiring returns null, though steps already done, such as the
                // view count increment, stay applied.
                e.printStackTrace()
                return null
            }
        }

    fun getStatus(): WaterfallState {
        return try {
            waterfall.waterfallState
        } catch (e: Exception) {
            WaterfallState.NOT_STARTED
        }
    }

    val waterfallId: String
        get() {
            return try {
                waterfall.waterfallId
            } catch (e: Exception) {
                ""
            }
        }

    /**
     * Stamps loadTime only when it is 0, so an existing timestamp is kept; returns false only if
     * that throws.
     */
    fun markLoadTimeIfUnset(): Boolean {
        return try {
            if (loadTime == 0L) {
                loadTime = System.currentTimeMillis()
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    fun isCacheValid(): Boolean {
        try {
            if (loadTime == 0L) {
                return false
            }
            // Uses the current profile's expiration in milliseconds, or one hour (60 * 60 * 1000 =
            // 3,600,000 ms) when the loader, profile or expiration is missing.
            val lifespan = adLoader?.adProfile?.expiration ?: (60L * 60L * 1000L)

            val requestAge: Long = System.currentTimeMillis() - loadTime

            // Valid only while younger than its lifespan and never clicked: e.g. expiration
            // 600,000 ms and loaded 300,000 ms ago gives true, but after the first click it stays
            // false.
            return lifespan > requestAge && lastClickTime == 0L
        } catch (e: Exception) {
        }
        return false
    }

    @VisibleForTesting
    fun incrementViewCount() {
        viewCount += 1
    }

    @VisibleForTesting
    fun trackEvent(event: String, message: String = "") {
        try {
            // Lowercasing with the default locale lets mixed-case names hit the flag map and the
            // when branches.
            val event = event.lowercase(Locale.getDefault())

            var firstOfType = false
            // firstOfType is true only on the first call for a known event; unknown names stay
            // false and are not added to the map.
            if (eventFlags.containsKey(event)) {
                firstOfType = eventFlags[event] == false
                eventFlags[event] = true
            }

            // The bundle carries the identity and waterfall position of the current loader; name
            // becomes cdo_ad_ plus the lowercased event, e.g. cdo_ad_clicked.
            val bundle = hashMapOf<String, Any?>(
                "zone" to zone,
                "waterfall_id" to waterfallId,
                "waterfall_index" to waterfall.index.toString(),
                "message" to message,
                "ad_key" to (adLoader?.adKey ?: ""),
                "provider" to (adLoader?.adProviderName ?: ""),
                "is_first" to firstOfType.toString(),
                "name" to "cdo_ad_${event}"
            )

            // Unknown events, and paused and resumed, reach no listener method; the latter two
            // only update their flags.
            when (event) {
                "loaded" -> adRequestListener.adLoaded(this, bundle)
                "displayed" -> adRequestListener.adDisplayed(this, bundle)
                "viewed" -> adRequestListener.adViewed(this, bundle)
                "closed" -> adRequestListener.adClosed(this, bundle)
                "impression" -> adRequestListener.adImpression(this, bundle)
                "clicked" -> {
                    // Only the first click stamps lastClickTime, which from then on makes
                    // isCacheValid return false.
                    if (firstOfType) {
                        lastClickTime = System.currentTimeMillis()

                    }
                    adRequestListener.adClicked(this, bundle)
                }
                "overlay_clicked" -> adRequestListener.adOverlayClicked(this, bundle)
                "error" -> adRequestListener.adError(this, bundle)
                "paused" -> Unit
                "resumed" -> Unit
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Equality and hashCode use only the constructor values, so two requests built with the same
     * arguments are equal regardless of their waterfall, load time or counters.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdRequest) return false
        if (context != other.context) return false
        if (zone != other.zone) return false
        if (adListener != other.adListener) return false
        if (allowCache != other.allowCache) return false
        if (externalId != other.externalId) return false
        if (adRequestListener != other.adRequestListener) return false
        if (customAdViewList != other.customAdViewList) return false
        return true
    }

    override fun hashCode(): Int {
        var result = context.hashCode()
        result = result * 31 + zone.hashCode()
        result = result * 31 + (adListener?.hashCode() ?: 0)
        result = result * 31 + if (allowCache) 1 else 0
        result = result * 31 + externalId.hashCode()
        result = result * 31 + adRequestListener.hashCode()
        result = result * 31 + customAdViewList.hashCode()
        return result
    }

    override fun toString(): String {
        // Labels zone, adListener and externalId as zoneStr, adListenerObj and externalIdStr, and
        // omits any loading state.
        return "AdRequest(context=$context, zoneStr=$zone, adListenerObj=$adListener, allowCache=$allowCache, externalIdStr=$externalId, adRequestListener=$adRequestListener, customAdViewList=$customAdViewList)"
    }
}
