/*
 * Passes Google Mobile Ads AdListener events for an AdLoader2 on to that loader. Load success and
 * failure go to callback; clicks and impressions go to adListener. Each handler catches and prints
 * exceptions, so they do not reach the SDK caller. The adClosed flag links the events: onAdClosed
 * sets it, onAdImpression clears it, and onAdOpened counts as a click only while it is clear.
 */
package com.calldorado.ads.dfp

import android.content.Context
import com.calldorado.base.loaders.AdLoader2
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.CalldoradoAdsError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class NativeAdListener(private val context: Context?, private val loader: AdLoader2) : AdListener() {

    companion object {
        private const val TAG = "7.0_DfpAdListener"
    }

    /**
     * True from a close until the next impression. For example, impression then opened gives one
     * click; close then opened gives none.
     */
    private var adClosed: Boolean = false


    override fun onAdClicked() {
        Clog.debug(TAG, "onAdClicked")
        try {
            if (loader.isDestroyed()) {
                return
            }
            loader.adListener?.onAdClicked(loader)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdClosed() {
        Clog.debug(TAG, "onAdClosed")
        adClosed = true
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Clog.debug(TAG, "onAdFailedToLoad")
        try {
            if (loader.isDestroyed()) {
                return
            }

            // Each mediation adapter's class and error are logged before the single failure is
            // reported. A null responseInfo skips this logging.
            val responseInfo = loadAdError.responseInfo
            responseInfo?.adapterResponses?.let { adapterInfos ->
                for (adapterInfo in adapterInfos) {
                    val adapterClassName = adapterInfo.adapterClassName
                    val adError = adapterInfo.adError

                    Clog.debug(TAG, "onAdFailedToLoad: Adapter = $adapterClassName, error = ${adError?.message}")
                }
            }

            // Here the error message is the plain SDK message, with no code prefix.
            loader.callback.onAdFailed(loader,
                CalldoradoAdsError(
                    errorCode = loadAdError.code,
                    errorMessage = loadAdError.message,
                    adSourceName = loadAdError.domain,
                    adNetworkName = "dfp",
                    adUnit = loader.adProfile.adUnit
                )
            )


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdImpression() {
        Clog.debug(TAG, "onAdImpression")
        try {
            // There is no destroyed check here, so impressions are still passed on after destroy.
            adClosed = false
            loader.adListener?.onAdImpression()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdLoaded() {
        Clog.debug(TAG, "onAdLoaded")
        try {
            if (loader.isDestroyed()) {
                return
            }
            // Load success goes through onAdLoaded with empty details.
            loader.callback.onAdLoaded(loader, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdOpened() {
        Clog.debug(TAG, "onAdOpened")
        try {
            if (loader.isDestroyed()) {
                return
            }
            if (!adClosed) {
                // This goes through onAdClicked, which logs and checks destroyed again before
                // notifying adListener.
                onAdClicked()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
