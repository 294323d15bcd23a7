/*
 * Loads a banner into an AdView for a BannerLoader. start builds the view, picks the unit id and
 * size, attaches a NativeAdListener and requests an ad on the main dispatcher. getBannerView hands
 * back that same view, and destroy2 marks the loader destroyed and destroys the view on the main
 * thread. Each start clears the destroyed flag.
 */
package com.calldorado.ads.dfp

import android.content.Context
import com.calldorado.base.BaseUtils
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.loaders.BannerLoader
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdViewBannerLoader(context: Context, callback: AdLoaderCallback, adProfile: AdProfileModel) : BannerLoader(context, callback, adProfile) {

    private var adView: AdView? = null
    private val adUnitId = "/6499/example/banner"
    private var destroyed = false

    override fun isDestroyed(): Boolean {
        return destroyed
    }

    override fun destroy2() {
        destroyed = true
        // Runs on the main dispatcher like the setup in start. Before any start, adView is null
        // and the call does nothing.
        CoroutineScope(Dispatchers.Main).launch {
            adView?.destroy()
        }

    }

    override fun getBannerView(): AdView? {
        return adView
    }

    override fun start() {
        destroyed = false
        val adView = AdView(context)

        try {
            // When BaseUtils.isEnabled() is true, the fixed adUnitId replaces the profile's unit.
            val newId = if (BaseUtils.isEnabled()) adUnitId else adProfile.adUnit
            CoroutineScope(Dispatchers.Main).launch {
                adView.setAdUnitId(newId)
                adView.setAdSize(AdUtils.getAdSize(adProfile))
                adView.setAdListener(NativeAdListener(adView.context, this@AdViewBannerLoader))
                adView.loadAd(AdUtils.buildAdRequest(adView.context, adProfile))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onAdFailed(null, CalldoradoAdsError(null, e.message, null, "dfp", adProfile.adUnit))
        }
        // The view is stored at once, before the launched block has configured it. So
        // getBannerView can return a view whose load is still pending.
        this.adView = adView

    }
}
