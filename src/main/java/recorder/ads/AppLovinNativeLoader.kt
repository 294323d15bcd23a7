/*
 * Loads one AppLovin MAX native ad into a view built from layout_applovin_native_ad and passes
 * that view to an AdLoaderListener. Each loadAd call destroys the previous loader and creates a
 * new one for the key. It loads at once if the SDK is initialized, or from the SDK's
 * initialization callback if not. The last loaded MaxAd is kept so it can be destroyed when the
 * next one arrives, and a null or empty key fails before any SDK call.
 */
package recorder.ads

import android.app.Activity
import android.view.ViewGroup

import callidentifier.record.voice.R

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk

class AppLovinNativeLoader(private val adContainer: ViewGroup, private val adKey: AdKey) :
    AdLoader() {

    /**
     * Set on the first loadAd and replaced on every later call; isInitialized guards the destroy
     * of the earlier one.
     */
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    /**
     * Most recent ad handed out; it is destroyed only when a newer ad loads.
     */
    private var nativeAd: MaxAd? = null

    /**
     * The binder maps SDK fields to view ids in the layout. The advertiser goes into
     * mediationAds_tv_sponsored, which AdsViewHolder fills with its sponsored label when it is
     * empty.
     */
    private fun createNativeAdView(context: Activity): MaxNativeAdView {
        val binder = MaxNativeAdViewBinder.Builder(R.layout.layout_applovin_native_ad)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setTitleTextViewId(R.id.native_ad_title)
            .setBodyTextViewId(R.id.native_ad_text)
            .setAdvertiserTextViewId(R.id.mediationAds_tv_sponsored)
            .setIconImageViewId(R.id.native_ad_icon_image)
            .setCallToActionButtonId(R.id.mediationAds_tv_callToAction)
            .build()
        return MaxNativeAdView(binder, context)
    }

    override fun loadAd(loaderListener: AdLoaderListener?) {
        if (adKey.key.isNullOrEmpty()) {
            loaderListener?.onAdFailed()
            return
        }
        if (this::nativeAdLoader.isInitialized) {
            nativeAdLoader.destroy()
        }
        // The container's context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        nativeAdLoader = MaxNativeAdLoader(adKey.key, adContainer.context as Activity)
        nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                // A null view here throws from the !! before the previous ad is destroyed.
                loaderListener?.onAdSuccess(nativeAdView!!)
                // The old ad is destroyed only after the listener has the new view, so a visible
                // ad is never destroyed before its replacement exists.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd!!)
                }
                nativeAd = ad;
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                loaderListener?.onAdFailed()
            }
        })
        AppLovinSdk.getInstance(adContainer.context).setMediationProvider(AppLovinMediationProvider.MAX)
        AppLovinSdk.getInstance(adContainer.context).settings.setVerboseLogging(true)
        // When the SDK is not yet initialized, the load waits for the initialization callback;
        // both branches build a fresh ad view.
        if (!AppLovinSdk.getInstance(adContainer.context).isInitialized) {
            AppLovinSdk.getInstance(adContainer.context)
                .initializeSdk { _ ->
                    nativeAdLoader.loadAd(createNativeAdView(adContainer.context as Activity))
                }
        } else {
            nativeAdLoader.loadAd(createNativeAdView(adContainer.context as Activity))
        }
    }
}
