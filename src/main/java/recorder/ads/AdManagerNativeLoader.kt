/*
 * Loads one native ad from the Google Mobile Ads SDK for a given AdKey and hands the filled ad
 * view to a listener. Constructing it initializes MobileAds. loadAd then builds an SDK ad loader
 * whose native-ad callback inflates ad_unified, binds the ad's assets into it and reports success,
 * while the load-failure callback reports onAdFailed. The last delivered ad is kept so it can be
 * destroyed when a newer one arrives.
 */
package recorder.ads

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import callidentifier.record.voice.R

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

class AdManagerNativeLoader(private val adContainer: ViewGroup,
                            private val adKey: AdKey) : AdLoader() {

    init {
        MobileAds.initialize(adContainer.context) {}
    }

    /**
     * Ad currently shown by this loader; it is destroyed before being replaced.
     */
    var currentUnifiedNativeAd: NativeAd? = null

    /**
     * Binds the asset views by id before filling them, and sets nativeAd last; the casts require a
     * TextView, TextView, Button and ImageView at these ids. A missing body or call to action
     * becomes INVISIBLE and keeps its space, while a missing icon is GONE.
     */
    private fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        adView.headlineView = adView.findViewById(R.id.native_ad_title)
        adView.bodyView = adView.findViewById(R.id.native_ad_body)
        adView.callToActionView = adView.findViewById(R.id.native_ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.native_icon_view)
        (adView.headlineView as TextView).text = nativeAd.headline
        if (nativeAd.body == null) {
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            adView.bodyView?.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView?.visibility = View.INVISIBLE
        } else {
            adView.callToActionView?.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView?.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.nativeAd = nativeAd
    }

    override fun loadAd(loaderListener: AdLoader.AdLoaderListener?) {
        // An empty key fails at once without a request, so a waterfall moves to its next loader.
        if (adKey.key.isNullOrEmpty()) {
            loaderListener?.onAdFailed()
            return
        }
        // Backslashes and closing braces are stripped from the key before it is used as the ad
        // unit id.
        val builder = com.google.android.gms.ads.AdLoader.Builder(adContainer.context, adKey.key.replace("\\", "")
            .replace("}",""))

        val inflater = adContainer.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        builder.withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(1).build()).forNativeAd {

            // Replace the previously loaded ad with the new one
            currentUnifiedNativeAd?.destroy()
            currentUnifiedNativeAd = it
            // Inflated without a parent, so the listener decides where the view goes.
            val adView = (inflater.inflate(R.layout.ad_unified, null) as NativeAdView)
            populateUnifiedNativeAdView(it, adView)
            loaderListener?.onAdSuccess(adView)

        }
        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                loaderListener?.onAdFailed()
                Log.d("adManager-failed", adKey.key)
            }
        }).build().loadAd(AdRequest.Builder().build())
    }
}
