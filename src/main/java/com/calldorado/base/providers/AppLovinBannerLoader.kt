/*
 * Loads a 300×250 dp MREC ad through AppLovin MAX and passes the results to the AdLoaderCallback.
 * start first checks whether the provider is initialized. If it is not, start launches
 * initialization on the main thread, and depending on the profile's waitForInit it either reports
 * failure at once or loads once initialization completes. loadAd2 builds a new MaxAdView on the
 * main thread, attaches revenue and ad-event listeners, sizes the view and starts the load. The
 * destroyed flag is set by destroy2 and cleared by start, and most listener callbacks check it and
 * return silently. getBannerView exposes whichever view was built last.
 */
package com.calldorado.base.providers

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.loaders.BannerLoader
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppLovinBannerLoader(context: Context, callback: AdLoaderCallback, model: AdProfileModel) :
    BannerLoader(context, callback, model) {

    private val tag2 = "7.0_AppLovinBannerBiddingLoader"

    /**
     * Replaced on each loadAd2 call; destroy2 destroys only the current view.
     */
    private var adView: MaxAdView? = null
    private var maxAd: MaxAd? = null
    private var destroyed = false

    /**
     * The flag is set before the view is destroyed, so callbacks that arrive during or after
     * teardown return early.
     */
    override fun destroy2() {
        try {
            destroyed = true
            adView?.destroy()
            maxAd = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun start() {
        // Clearing the flag lets a destroyed loader be started again.
        destroyed = false

        if (!AppLovinProvider.isInitialized()) {
            Clog.debug(loaderTag, "applovin is not yet initialized")
            // Initialization runs in a main-thread coroutine, and start returns without waiting
            // for it.
            CoroutineScope(Dispatchers.Main).launch {

                Clog.debug(loaderTag, "trying to initialize applovin")
                val t1 = System.currentTimeMillis()
                AppLovinProvider.initialize(
                    context,
                    adProfile.adRetry,
                    isPersonalisedAds(),
                    {
                        Clog.debug(loaderTag, "applovin is now initialized")
                        val t2 = System.currentTimeMillis()
                        // With waitForInit the load happens only here. In every case,
                        // onProviderInitialized receives the elapsed time; for example, t1 = 1000
                        // and t2 = 1350 report 350 ms.
                        if (adProfile.waitForInit) {
                            loadAd2()
                        }
                        callback.onProviderInitialized(this@AppLovinBannerLoader, "applovin", t2 - t1)
                    })
            }
            // This runs right after the launch. Without waitForInit, failure code 1 is reported at
            // once while initialization continues in the background, and no load follows it.
            if (!adProfile.waitForInit) {
                Clog.debug(loaderTag, "returning onAdLoaderFailed")
                callback.onAdFailed(
                    this, CalldoradoAdsError(
                        1,
                        "1###not initialized###isAppLovinInitialized returned false",
                        "applovin", "applovin", adProfile.adUnit
                    )
                )
            } else {
                Clog.debug(loaderTag, "just wait for init")
            }
        } else {
            // Already initialized, so the load starts directly.
            loadAd2()
        }
    }

    override fun getBannerView(): ViewGroup? {
        Clog.debug(loaderTag, "getAdView()")
        return adView
    }

    override val loaderTag: String = tag2

    override fun isDestroyed(): Boolean = destroyed


    fun loadAd2() {
        // Only checked before launching; the coroutine itself does not recheck the flag before
        // building the view.
        if (destroyed) return
        CoroutineScope(Dispatchers.Main).launch {
            try {
                Clog.debug(loaderTag, "performing the loadAd attempt")
                adView = MaxAdView(
                    adProfile.adUnit,
                    MaxAdFormat.MREC,
                    AppLovinProvider.getSdk(),
                    context
                )

                adView?.setRevenueListener(object : MaxAdRevenueListener {
                    override fun onAdRevenuePaid(p0: MaxAd?) {
                        Clog.debug(loaderTag, "onAdRevenuePaid")
                        // Revenue after destroy2 is dropped.
                        if (destroyed) return
                        p0?.let { ad ->
                            var revenue = ad.revenue
                            // Negative revenue is reported as 0.0 (for example, −1.0 becomes 0.0),
                            // and both revenue callbacks receive the same value, always in USD.
                            if (revenue < 0) {
                                revenue = 0.0
                            }
                            val adInfo = "${ad.networkName} ${ad.networkPlacement}"
                            callback.onRevenue(this@AppLovinBannerLoader, revenue, adInfo)
                            callback.onRevenueParams(
                                this@AppLovinBannerLoader, bundleOf(
                                    "ad_platform" to "appLovin",
                                    "ad_source" to ad.networkName,
                                    "ad_format" to ad.format.label,
                                    "ad_unit_name" to ad.adUnitId,
                                    "value" to revenue,
                                    "currency" to "USD",
                                )
                            )
                        }
                    }
                })

                adView?.setListener(object : MaxAdViewAdListener {
                    override fun onAdExpanded(p0: MaxAd?) {
                        Clog.debug(loaderTag, "onAdExpanded")
                    }

                    override fun onAdCollapsed(p0: MaxAd?) {
                        Clog.debug(loaderTag, "onAdCollapsed")
                    }

                    override fun onAdLoaded(ad: MaxAd) {
                        try {
                            Clog.debug(loaderTag, "onAdLoaded from network ${ad.networkName}")
                            // The ad is stored before the destroyed check, so it is kept even when
                            // the result is not reported.
                            maxAd = ad

                            if (destroyed) return
                            callback.onAdLoaded(
                                this@AppLovinBannerLoader,
                                AppLovinProvider.describeAd(ad)
                            )
                            // After the first successful load, auto-refresh is stopped so the view
                            // keeps this ad.
                            adView?.stopAutoRefresh()

                        } catch (e: Exception) {
                            Clog.debug(loaderTag, "onAdLoaded Exception: ${e.message}")
                        }
                    }

                    override fun onAdDisplayed(p0: MaxAd?) {
                        Clog.debug(loaderTag, "onAdDisplayed")
                    }

                    override fun onAdHidden(p0: MaxAd?) {
                        Clog.debug(loaderTag, "onAdHidden")
                    }

                    override fun onAdClicked(p0: MaxAd?) {
                        Clog.debug(loaderTag, "onAdClicked")
                        if (destroyed) return
                        // Clicks go to the subclass-supplied adListener, if one is set.
                        adListener?.onAdClicked(this@AppLovinBannerLoader)
                    }

                    override fun onAdLoadFailed(s: String?, maxError: MaxError?) {
                        Clog.debug(loaderTag, "onAdLoadFailed")
                        if (destroyed) return
                        try {
                            val errorString = AppLovinProvider.describeError(maxError)
                            // A missing error gives code 0, while errors raised in this class use
                            // code 1.
                            val code = maxError?.code ?: 0
                            Clog.debug(loaderTag, "$code $errorString")
                            callback.onAdFailed(
                                this@AppLovinBannerLoader, CalldoradoAdsError(
                                    code,
                                    errorString,
                                    "applovin",
                                    "applovin",
                                    adProfile.adUnit
                                )
                            )
                            adView?.stopAutoRefresh()

                        } catch (e: Exception) {
                            // If describing or reporting the error throws, the failure is reported
                            // again with code 1 and the exception message.
                            callback.onAdFailed(
                                this@AppLovinBannerLoader, CalldoradoAdsError(
                                    1,
                                    "onAdLoaderFailed Exception ${e.message}",
                                    "applovin",
                                    "applovin",
                                    adProfile.adUnit
                                )
                            )
                            adView?.stopAutoRefresh()
                        }
                    }

                    // Display failures go through the same onAdFailed path as load failures, and
                    // auto-refresh is stopped here as well.
                    override fun onAdDisplayFailed(p0: MaxAd?, maxError: MaxError?) {
                        Clog.debug(loaderTag, "onAdDisplayFailed")
                        if (destroyed) return
                        try {
                            val errorString = AppLovinProvider.describeError(maxError)
                            val code = maxError?.code ?: 0
                            Clog.debug(loaderTag, "$code $errorString")
                            callback.onAdFailed(
                                this@AppLovinBannerLoader, CalldoradoAdsError(
                                    code,
                                    errorString,
                                    "applovin",
                                    "applovin",
                                    adProfile.adUnit
                                )
                            )
                            adView?.stopAutoRefresh()
                        } catch (e: Exception) {
                            callback.onAdFailed(
                                this@AppLovinBannerLoader, CalldoradoAdsError(
                                    1,
                                    "onAdDisplayFailed Exception ${e.message}",
                                    "applovin",
                                    "applovin",
                                    adProfile.adUnit
                                )
                            )
                            adView?.stopAutoRefresh()
                        }
                    }
                })

                // 300×250 dp is the MREC size, converted to pixels for this device's density.
                val widthPx = AppLovinSdkUtils.dpToPx(context, 300)
                val heightPx = AppLovinSdkUtils.dpToPx(context, 250)
                adView?.layoutParams = FrameLayout.LayoutParams(widthPx, heightPx)
                adView?.loadAd()
            } catch (e: Exception) {
                Clog.debug(loaderTag, "loadAd Exception ${e.message}")
                callback.onAdFailed(
                    this@AppLovinBannerLoader,
                    CalldoradoAdsError(1, "1###loadAd exception###" + e.message, "applovin", "applovin", adProfile.adUnit)
                )
            }
        }
    }

}
