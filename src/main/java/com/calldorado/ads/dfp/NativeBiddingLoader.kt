/*
 * Loads an Ad Manager native ad and renders it into the LinearLayout that getBannerView returns.
 * start builds an AdLoader: native ads go to the companion onAdLoaded, and load events go to
 * NativeAdListener. onAdLoaded destroys any earlier ad and keeps the new one. buildNativeAd then
 * inflates a template, picked by getDynamicAdView from the media aspect ratio, and binds each
 * asset that is present. The destroyed flag, set by destroy2 and cleared by start, makes a late ad
 * get destroyed instead of shown.
 */
package com.calldorado.ads.dfp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calldorado.base.BaseUtils
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.loaders.BannerLoader
import com.calldorado.base.logging.Clog.debug as d
import com.calldorado.base.models.AdProfileModel
import com.calldorado.dfp.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class NativeBiddingLoader(context: Context, listener: AdLoaderCallback, model: AdProfileModel) : BannerLoader(context, listener, model) {
    private val logTag = "7.0_DfpNativeBiddingLoader"

    /**
     * This unit replaces the profile's ad unit whenever BaseUtils.isEnabled() is true.
     */
    private val adUnitId = "/6499/example/native" // Test native ad unit

    private var nativeAd: NativeAd? = null


    /**
     * The same instance lasts the loader's lifetime. It stays empty until an ad is built and is
     * emptied before each new ad view is added.
     */
    private var adContainer: LinearLayout = LinearLayout(context)

    private var destroyed: Boolean = false

    private fun buildNativeAd(nativeAd: NativeAd) {

        // Null media content gives a null ratio, which selects the default template.
        val mediaContent: MediaContent? = nativeAd.getMediaContent()
        val aspectRatio: Float? = mediaContent?.aspectRatio
        d("TAG", "buildNativeAd: aspect ratio = $aspectRatio")

        val adView: View = getDynamicAdView(aspectRatio)

        val nativeAdView: NativeAdView = adView.findViewById(R.id.native_ad_view)

        val headlineView: TextView = adView.findViewById(R.id.ad_headline)
        // A missing headline or body is hidden with INVISIBLE, so the template keeps its space. A
        // missing icon uses GONE and collapses.
        nativeAd.headline?.let {
            headlineView.text = it
            nativeAdView.headlineView = headlineView
        } ?: run {
            headlineView.visibility = View.INVISIBLE
        }


        val advertiserView: TextView = adView.findViewById(R.id.ad_advertiser)
        // A null or empty advertiser is neither set nor registered, and the view keeps its layout
        // state.
        nativeAd.advertiser?.let {
            if (it.isNotEmpty()) {
                advertiserView.text = it
                nativeAdView.advertiserView = advertiserView
            }
        }

        val bodyView: TextView = adView.findViewById(R.id.ad_body)
        nativeAd.body?.let {
            bodyView.text = it
            nativeAdView.bodyView = bodyView
        } ?: run {
            bodyView.visibility = View.INVISIBLE
        }

        val ctaView: Button = adView.findViewById(R.id.ad_call_to_action)
        nativeAd.callToAction?.let {
            ctaView.text = it
            nativeAdView.callToActionView = ctaView
        }

        val mediaView: MediaView = adView.findViewById(R.id.ad_media)
        mediaContent?.let {
            mediaView.mediaContent = it
            nativeAdView.mediaView = mediaView
        }

        val iconView: ImageView = adView.findViewById(R.id.ad_icon)
        nativeAd.icon?.drawable?.let {
            iconView.setImageDrawable(it)
            nativeAdView.iconView = iconView
        } ?: run {
            iconView.visibility = View.GONE
        }

        // This follows the view assignments above so the registered asset views are tied to this
        // ad.
        nativeAdView.setNativeAd(nativeAd)
        adContainer.removeAllViews()
        // The inflated view has no parent, so rootView is adView itself. Clearing the container
        // first keeps a single ad view in it.
        adContainer.addView(adView.rootView)

        d(loaderTag, "buildNativeAd: network = ${nativeAd.responseInfo?.mediationAdapterClassName}")
    }

    private fun getDynamicAdView(ration: Float?): View {
        if (ration==null){
            return LayoutInflater.from(context).inflate(R.layout.native_ad_ratio_default, null, false)
        } else {
            var bannerRation: Double =0.0

            try {
                // Rounds to three decimals: 1.33333 becomes 1333.33, then 1333, then 1.333, which
                // falls in the 1.201..1.4 band. A NaN ratio throws in roundToInt, leaving 0.0.
                bannerRation = (ration * 1000.0).roundToInt() / 1000.0
            } catch (e: Exception) {
                e.printStackTrace()
            }
            d(loaderTag, "getDynamicAdViewFromRation: rounded ratio = $bannerRation")

            val layoutId: Int

            // After rounding, no value falls between the bands; for example, 1.2005 rounds to
            // 1.201. So every positive ratio up to 1.4 gets a template. 0.0, negatives and
            // anything above 1.4, such as 1.91, use the default layout.
            if (bannerRation in 1.201..1.4) {
                d(loaderTag, "getDynamicAdViewFromRation: template 1.3")
                layoutId = R.layout.native_ad_ratio_1_3
            }
            else if (bannerRation in 0.7..1.2) {
                d(loaderTag, "getDynamicAdViewFromRation: template 1")
                layoutId = R.layout.native_ad_ratio_1
            }
            else if (bannerRation in 0.001..0.699) {
                d(loaderTag, "getDynamicAdViewFromRation: template 0.5")
                layoutId = R.layout.native_ad_ratio_0_5
            }
            else {
                d(loaderTag, "getDynamicAdViewFromRation: template default, 1.91")
                return LayoutInflater.from(context).inflate(R.layout.native_ad_ratio_default, null, false)
            }

            val adView: View = LayoutInflater.from(context).inflate(layoutId, null, false)
            val mediaView: MediaView = adView.findViewById(R.id.ad_media)

            val layoutParams = mediaView.layoutParams
            var constraintLayoutParams: ConstraintLayout.LayoutParams? = null
            if (layoutParams is ConstraintLayout.LayoutParams) {
                constraintLayoutParams = layoutParams
            }

            // The rounded number, such as "1.333", becomes the media view's ConstraintLayout
            // dimension ratio, so the media area matches the creative's shape.
            constraintLayoutParams?.dimensionRatio = bannerRation.toString()
            mediaView.setLayoutParams(constraintLayoutParams)


            return adView
        }

    }

    override fun destroy2() {
        destroyed = true
        // The flag is set at once, so a late ad is destroyed in onAdLoaded. The current ad is
        // destroyed on the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            getNativeAd()?.destroy()
        }
    }
    companion object{
        /**
         * Runs for each delivered native ad. A destroyed loader discards the new ad. Otherwise the
         * previous ad is destroyed before the new one replaces it, so the loader holds at most one
         * ad.
         */
        private fun onAdLoaded(itself: NativeBiddingLoader, nativeAd: NativeAd){
            if (itself.destroyed) {
                nativeAd.destroy()
                return
            }

            itself.nativeAd?.destroy()
            itself.nativeAd = nativeAd
            itself.buildNativeAd(nativeAd)
        }
    }

    override val loaderTag: String
        get() = logTag

    override fun isDestroyed(): Boolean {
        return destroyed
    }

    override fun start() {
        destroyed = false

        // Test mode uses the fixed test unit regardless of the profile.
        val adUnit = if (BaseUtils.isEnabled()) adUnitId else adProfile.adUnit

        AdLoader.Builder(context, adUnit)
            .forNativeAd {
                onAdLoaded(this, it)
            }
            .withAdListener(NativeAdListener(context, this))
            .withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(1).setMediaAspectRatio(2).build())
            .build()
            .loadAd(AdManagerAdRequest.Builder().build())
    }


    override fun getBannerView(): LinearLayout? = adContainer

    fun getNativeAd() = nativeAd

}
