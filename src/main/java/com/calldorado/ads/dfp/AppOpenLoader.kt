/*
 * Loads an app-open ad for the profile's unit and reports the outcome through the loader callback,
 * with no banner view. start runs the load on the main dispatcher. The load callback attaches the
 * inner AppOpenAdListener, then picks success or failure from the destroyed flag and whether
 * context is an Activity. The listener forwards clicks, dismissals and impressions to adListener,
 * but sends show failures to callback. destroy2 only sets the flag, so a load already in flight
 * still completes and is then reported as failed.
 */
package com.calldorado.ads.dfp

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.loaders.BannerLoader
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppOpenLoader(context: Context?, listener: AdLoaderCallback?, adProfileModel: AdProfileModel?) : BannerLoader(context, listener, adProfileModel) {

    private var appOpenAd: AppOpenAd? = null
    private var destroyed = false
    /**
     * One listener instance is shared by every ad this loader loads. It keeps its own copy of the
     * profile for error reporting.
     */
    private val listener2 = AppOpenAdListener(adProfileModel)

    /**
     * App-open ads are full screen, so callers always get null here.
     */
    override fun getBannerView(): ViewGroup? {
        return null
    }

    override fun start() {
        CoroutineScope(Dispatchers.Main).launch {
            // The flag is cleared when the coroutine runs, not at the moment start is called.
            destroyed = false

            val adRequest = AdManagerAdRequest.Builder().build()
            AppOpenAd.load(context, adProfile.adUnit, adRequest,
                    1, object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    Clog.debug(loaderTag, "Ad was loaded.")
                    ad.setFullScreenContentCallback(listener2)
                    // The callback is attached before this check, so an ad that arrives after
                    // destroy2 is reported as a failure and never stored in appOpenAd.
                    if (destroyed) {
                        callback.onAdFailed(this@AppOpenLoader, CalldoradoAdsError(1, "AdLoaderFailed, loader was destroyed before ad loaded", "dfp", "dfp", adProfile.adUnit))
                        return
                    }

                    // Only an Activity context keeps the ad. Any other context gets a failure even
                    // though the load itself succeeded.
                    if (context is Activity) {
                        appOpenAd = ad
                        callback.onAdLoaded(this@AppOpenLoader, "no details on AppOpens")
                    } else {
                        callback.onAdFailed(this@AppOpenLoader, CalldoradoAdsError(1, "AdLoaderFailed, context is not an activity context, cant show AppOpen", "dfp", "dfp", adProfile.adUnit))
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    val code = loadAdError.code
                    val message = loadAdError.message
                    val domain = loadAdError.responseInfo
                    Clog.debug(loaderTag, "onAdFailedToLoad: $loadAdError")
                    // Code, message and response info are joined with ###. For example, code 3
                    // with message "No fill" gives "3###No fill###" followed by the response info
                    // text.
                    callback.onAdFailed(this@AppOpenLoader, CalldoradoAdsError(code, "$code###$message###$domain", loadAdError.domain, "dfp", adProfile.adUnit))
                }
            })


        }
    }

    inner class AppOpenAdListener(private val adProfile: AdProfileModel?) : FullScreenContentCallback() {
        override fun onAdClicked() {
            Clog.debug(loaderTag, "Ad was clicked.")
            adListener?.onAdClicked(this@AppOpenLoader)
        }

        override fun onAdDismissedFullScreenContent() {
            Clog.debug(loaderTag, "Ad dismissed fullscreen content.")

            adListener?.onAdClosed()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            Clog.error(loaderTag, "Ad failed to show fullscreen content.")
            val code = adError.code
            val message = adError.message
            // adProfile here is the listener's own constructor copy and is asserted non-null.
            callback.onAdFailed(this@AppOpenLoader, CalldoradoAdsError(code, "$code###$message", adError.domain, "dfp", adProfile!!.adUnit))
        }

        override fun onAdImpression() {
            Clog.debug(loaderTag, "Ad recorded an impression.")

            adListener?.onAdImpression()
        }

        /**
         * Nothing is forwarded on show, so adListener hears only clicks, dismissals and
         * impressions.
         */
        override fun onAdShowedFullScreenContent() {
            Clog.debug(loaderTag, "Ad showed fullscreen content.")
        }


    }



    /**
     * Only the flag changes: appOpenAd is kept and no load is cancelled.
     */
    override fun destroy2() {
        destroyed = true

    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }

    companion object
}
