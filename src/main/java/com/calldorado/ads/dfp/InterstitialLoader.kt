/*
 * Loads an Ad Manager interstitial for the profile's ad unit and reports the outcome to the base
 * loader's callback. start launches the load on the main dispatcher. InterstitialLoadCallback
 * receives the result and attaches the shared FullScreenCallback. It keeps the ad only if the
 * loader is not destroyed and its context is an Activity. FullScreenCallback then passes clicks,
 * impressions and dismissal to adListener and show failures to callback. The destroyed flag is
 * shared: destroy2 sets it, start clears it, and a late load result checks it.
 */
package com.calldorado.ads.dfp

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.loaders.BannerLoader
import com.calldorado.base.logging.Clog.debug as d
import com.calldorado.base.logging.Clog.error
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InterstitialLoader(context: Context, listener: AdLoaderCallback?, model: AdProfileModel) : BannerLoader(context, listener, model) {

    /**
     * Set by destroy2 and cleared by start. A load that completes while it is true is reported as
     * a failure and the ad is not kept.
     */
    private var destroyed = false

    /**
     * One instance serves every ad this loader loads. It reads only loader state and its own
     * model.
     */
    private val fullScreenCallback: FullScreenCallback = FullScreenCallback(model)
    private var interstitialAd: AdManagerInterstitialAd? = null

    inner class FullScreenCallback(val model: AdProfileModel): FullScreenContentCallback() {
        override fun onAdClicked() {
            // Called when a click is recorded for an ad.
            d(loaderTag, "Ad was clicked.")
            // A click is passed on as onAdClicked, the same as in NativeAdListener.
            adListener?.onAdClicked(this@InterstitialLoader)
        }

        override fun onAdDismissedFullScreenContent() {
            // Called when ad is dismissed.
            d(loaderTag, "Ad dismissed fullscreen content.")

            adListener?.onAdClosed()

        }

        /**
         * The message joins the code and the SDK message with "###", so code 1 with message "X"
         * becomes "1###X". The network name is always dfp.
         */
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            // Called when ad fails to show.
            error(loaderTag, "Ad failed to show fullscreen content.")


            callback.onAdFailed(this@InterstitialLoader,
                CalldoradoAdsError(
                    errorCode = adError.code,
                    errorMessage = "${adError.code}###${adError.message}",
                    adSourceName = adError.domain,
                    adNetworkName = "dfp",
                    adUnit = model.adUnit
                )
            )
        }


        override fun onAdImpression() {
            // Called when an impression is recorded for an ad.
            d(loaderTag, "Ad recorded an impression.")
            adListener?.onAdImpression()
        }

        override fun onAdShowedFullScreenContent() {
            // Called when ad is shown.
            d(loaderTag, "Ad showed fullscreen content.")
        }
    }

    inner class InterstitialLoadCallback : AdManagerInterstitialAdLoadCallback(){

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            // Handle the error.
            d(loaderTag, "onAdFailedToLoad: $loadAdError")

            // Unlike show failures, load failures append the response info as a third
            // ###-separated part.
            val errorMessage = "${loadAdError.code}###${loadAdError.message}###${loadAdError.responseInfo}"

            callback.onAdFailed(this@InterstitialLoader,
                CalldoradoAdsError(
                    errorCode = loadAdError.code,
                    errorMessage = errorMessage,
                    adSourceName = loadAdError.domain,
                    adNetworkName = "dfp",
                    adUnit = adProfile.adUnit
                )
            )
        }

        override fun onAdLoaded(ad: AdManagerInterstitialAd) {
            d(loaderTag, "Ad was loaded.")

            // The content callback is attached before the destroyed and context checks, so it is
            // set on the ad in every branch.
            ad.setFullScreenContentCallback(fullScreenCallback)

            // Both local rejections below use failure code 1 and differ only in their messages.
            if (isDestroyed()) {
                callback.onAdFailed(
                    this@InterstitialLoader,
                    CalldoradoAdsError(
                        1,
                        "AdLoaderFailed, loader was destroyed before ad loaded",
                        "dfp", "dfp", adProfile.adUnit
                    )
                )
                return
            }

            // Only an Activity context keeps the ad. Otherwise callback receives a failure and
            // interstitialAd keeps its previous value.
            if (context is Activity) {
                interstitialAd = ad
                // Load success is reported through callback.onAdLoaded, as
                // NativeAdListener.onAdLoaded does.
                callback.onAdLoaded(this@InterstitialLoader, "no details on interstitials")

            } else {
                callback.onAdFailed(this@InterstitialLoader,
                    CalldoradoAdsError(1,
                        "AdLoaderFailed, context is not an activity context, cant show interstitial",
                        "dfp", "dfp", adProfile.adUnit))
            }
        }
    }

    /**
     * Only the flag changes. A load already in flight still completes, and onAdLoaded then turns
     * it into a failure.
     */
    override fun destroy2() {
        destroyed = true
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }

    override fun start() {
        // The load runs on the main dispatcher. Resetting destroyed here lets a destroyed loader
        // be started again. The request is built directly, without the test-device setup in
        // AdUtils.
        CoroutineScope(Dispatchers.Main).launch {
            destroyed = false
            val adRequest = AdManagerAdRequest.Builder().build()

            AdManagerInterstitialAd.load(context, adProfile.adUnit, adRequest, InterstitialLoadCallback())
        }
    }


    /**
     * Interstitials have no inline view, so there is nothing to return.
     */
    override fun getBannerView(): ViewGroup? {
       return null
    }




}
