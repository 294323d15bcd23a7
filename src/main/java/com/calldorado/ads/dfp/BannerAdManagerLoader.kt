/*
 * Loads an Ad Manager banner into an AdManagerAdView. Load results go to the loader callback, and
 * click, close and impression events go to adListener. Each start creates and configures a fresh
 * view on the main dispatcher, and getBannerView returns whichever view was last assigned. A
 * single AdListener object serves every view and checks the destroyed flag, so load results, opens
 * and clicks arriving after destroy2 are dropped. destroy2 sets that flag first, then destroys the
 * view on the main dispatcher.
 */
package com.calldorado.ads.dfp

import android.content.Context
import android.view.ViewGroup
import com.calldorado.base.BaseUtils
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.loaders.BannerLoader
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BannerAdManagerLoader(context: Context?, adProfileModel: AdProfileModel?, callback: AdLoaderCallback?) : BannerLoader(context, callback, adProfileModel) {

    var dfpAdView: AdManagerAdView? = null
    private var destroyed = false
    private val dfpAdListener: AdListener = object : AdListener() {
        // Lives as long as the loader and is never reset, so at most one click is forwarded across
        // every start.
        private var clicked = false

        override fun onAdClosed() {
            Clog.debug(loaderTag, "onAdClosed")
            // Close is forwarded even after destroy2, and so is an impression below, because
            // neither checks the destroyed flag.
            adListener?.onAdClosed()
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            try {
                Clog.debug(loaderTag, "onAdFailedToLoad")
                // Once destroyed, a late failure is dropped rather than reported.
                if (destroyed) return

                val code = loadAdError.code
                val message = loadAdError.message
                val domain = loadAdError.responseInfo
                // For example, code 0 with message "Internal error" gives "0###Internal error###"
                // followed by the response info.
                val errorMessage = "$code###$message###$domain"
                callback!!.onAdFailed(this@BannerAdManagerLoader, CalldoradoAdsError(code, errorMessage, loadAdError.domain, "dfp", adProfileModel!!.adUnit))
            } catch (e: Exception) {
                // If building the error throws, a generic failure carrying the exception message
                // is reported instead, again only while not destroyed.
                if (destroyed) return
                callback!!.onAdFailed(this@BannerAdManagerLoader, CalldoradoAdsError(1, "onAdLoaderFailed Exception " + e.message, "dfp", "dfp", adProfileModel!!.adUnit))
            }
        }

        override fun onAdImpression() {
            try {
                Clog.debug(loaderTag, "onAdImpression")

                adListener?.onAdImpression()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onAdLoaded() {
            Clog.debug(loaderTag, "onAdLoaded")
            if (destroyed) return
            // dfpAdView is assigned in the start coroutine before loadAd. A null view at this
            // point is reported as a failure.
            if (dfpAdView != null) {
                callback!!.onAdLoaded(this@BannerAdManagerLoader, "")
            } else {
                callback!!.onAdFailed(this@BannerAdManagerLoader, CalldoradoAdsError(1, "onAdLoaded had dfpAdView = null", "dfp", "dfp", adProfileModel!!.adUnit))
            }
        }

        override fun onAdOpened() {
            Clog.debug(loaderTag, "onAdOpened")
            if (destroyed) return
            // An open with no earlier click is treated as a click, so adListener still hears about
            // it once.
            if (!clicked) {
                onAdClicked()
            }
        }

        override fun onAdClicked() {
            Clog.debug(loaderTag, "onAdClicked")
            if (destroyed) return
            // clicked is set only when adListener exists. So clicks before a listener is attached
            // do not use up the single forwarded click.
            if (adListener != null && !clicked) {
                clicked = true
                adListener?.onAdClicked(this@BannerAdManagerLoader)
            }
        }
    }

    override fun start() {
        Clog.debug(loaderTag, "loadAd")
        destroyed = false
        try {
            CoroutineScope(Dispatchers.Main).launch {
                dfpAdView = AdManagerAdView(context)
                // When BaseUtils.isEnabled() is true, a fixed unit id replaces the profile's.
                dfpAdView?.setAdUnitId(if (BaseUtils.isEnabled()) "/6499/example/banner" else adProfile.adUnit)

                dfpAdView?.setAdSizes(AdUtils.getAdSize(adProfile))

                dfpAdView?.setAdListener(dfpAdListener)

                // A plain request is built here, whereas AdViewBannerLoader builds its request
                // with AdUtils.buildAdRequest.
                val adRequest = AdManagerAdRequest.Builder().build()
                dfpAdView?.loadAd(adRequest)

            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onAdFailed(this, CalldoradoAdsError(null, e.message, null, "dfp", adProfile.adUnit))
        }
    }

    override fun destroy2() {
        Clog.debug(loaderTag, "destroy")
        destroyed = true
        // Runs on the main dispatcher like the setup in start. Before any start, dfpAdView is null
        // and nothing happens.
        CoroutineScope(Dispatchers.Main).launch {
            dfpAdView?.destroy()
        }

    }

    override fun getBannerView(): ViewGroup? {
        Clog.debug(loaderTag, "getAdView")
        return dfpAdView
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }

    companion object

}
