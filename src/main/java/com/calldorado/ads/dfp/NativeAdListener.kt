package com.calldorado.ads.dfp

import android.content.Context
import com.calldorado.base.loaders.AdLoader2
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.CalldoradoAdsError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Every callback except onAdClosed and onAdImpression returns early once the loader is destroyed.
 * Exceptions are printed, not thrown back into the SDK callback.
 */
class NativeAdListener(private val context: Context?, private val loader: AdLoader2) : AdListener() {

    companion object {
        private const val TAG = "7.0_DfpAdListener"
    }

    /**
     * Set by onAdClosed and cleared by the next impression. While it is set, onAdOpened does not
     * count a click.
     */
    private var adClosed: Boolean = false


    override fun onAdClicked() {
        Clog.d(TAG, "onAdClicked")
        try {
            if (loader.isDestroyed()) {
                return
            }
            loader.adListener?.onLoaderAttached(loader)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdClosed() {
        Clog.d(TAG, "onAdClosed")
        adClosed = true
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        Clog.d(TAG, "onAdFailedToLoad")
        try {
            if (loader.isDestroyed()) {
                return
            }

            val responseInfo = loadAdError.f()
            // Per-adapter results are only logged. The error reported below comes from loadAdError
            // itself.
            responseInfo?.a()?.let { adapterInfos ->
                for (adapterInfo in adapterInfos) {
                    val adapterClassName = adapterInfo.f()
                    val adError = adapterInfo.a()

                    Clog.d(TAG, "onAdFailedToLoad: Adapter = $adapterClassName, error = ${adError?.c()}")
                }
            }

            loader.tracker.onAdFailed(loader,
                CalldoradoAdsError(
                    errorCode = loadAdError.a(),
                    errorMessage = loadAdError.c(),
                    adSourceName = loadAdError.b(),
                    adNetworkName = "dfp",
                    adUnit = loader.adProfile.adUnit
                )
            )


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdImpression() {
        Clog.d(TAG, "onAdImpression")
        try {
            adClosed = false
            loader.adListener?.onDetached()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdLoaded() {
        Clog.d(TAG, "onAdLoaded")
        try {
            if (loader.isDestroyed()) {
                return
            }
            // Load success goes through onAdClicked with empty details.
            loader.tracker.onAdClicked(loader, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdOpened() {
        Clog.d(TAG, "onAdOpened")
        try {
            if (loader.isDestroyed()) {
                return
            }
            if (!adClosed) {
                onAdClicked()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
