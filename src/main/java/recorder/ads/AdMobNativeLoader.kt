/*
 * Loads one native ad through the Google Mobile Ads SDK, first making sure the Audience Network
 * SDK is initialized, and hands a filled view to the listener. loadAd may defer itself until that
 * init finishes, then requests the ad. The native-ad callback inflates ad_unified, fills it via
 * populateNativeAdView and reports success, and a failed load reports onAdFailed. Filling the view
 * shortens the text and picks the attribution label depending on whether the mediation adapter is
 * AdMob.
 */
package recorder.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import callidentifier.record.voice.R

import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

import java.util.Locale

class AdMobNativeLoader(private val adContainer: ViewGroup,
                        private val adKey: AdKey) : AdLoader() {

    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView){
        // isAdmob is true only when the adapter class name contains "admob" in any case; a null
        // name counts as not AdMob, so the shorter limits apply.
        val mediationAdapterClassName = nativeAd.responseInfo.mediationAdapterClassName
        val isAdmob = mediationAdapterClassName?.lowercase(Locale.ROOT)?.contains("admob") ?: false
        Log.d("AdMobLogs", "Mediation Adapter Class Name : $mediationAdapterClassName")
        adView.iconView = adView.findViewById(R.id.native_icon_view)
        adView.headlineView = adView.findViewById(R.id.native_ad_title)
        adView.bodyView = adView.findViewById(R.id.native_ad_body)
        adView.callToActionView = adView.findViewById(R.id.native_ad_call_to_action)

        nativeAd.headline?.also {
            (adView.headlineView as TextView).text = it.truncateString(if(isAdmob) 25 else 20)
        }

        // Exactly one attribution label is left visible: the Google one for AdMob, otherwise this
        // one with its text set to "Ad".
        adView.findViewById<TextView>(R.id.facebook_native_ad_attribution).also {
            it.text = "Ad"
            if(isAdmob){
                it.visibility = View.GONE
                adView.findViewById<TextView>(R.id.google_native_ad_attribution).visibility = View.VISIBLE
            }else{
                adView.findViewById<TextView>(R.id.google_native_ad_attribution).visibility = View.GONE
                it.visibility = View.VISIBLE
            }
        }
        if (nativeAd.body == null) {
            adView.bodyView?.visibility = View.INVISIBLE
        } else {
            nativeAd.body?.also {
                adView.bodyView?.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = it.truncateString(if(isAdmob) 90 else 75)
            }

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

    /**
     * Cuts the string to limit characters and appends an ellipsis, so "Hello world" with limit 5
     * becomes "Hello..."; strings no longer than limit come back unchanged.
     */
    private fun String.truncateString(limit : Int) : String{
        return if(length > limit){
            "${substring(0, limit)}..."
        }else{
            this
        }
    }

    override fun loadAd(loaderListener: AdLoader.AdLoaderListener?) {

        // If the Audience Network SDK isn't ready, initialization starts and this call returns;
        // the init listener reruns loadAd with the same listener, so the result arrives later.
        if(!AudienceNetworkAds.isInitialized(adContainer.context)){
            AudienceNetworkAds.buildInitSettings(adContainer.context).withInitListener {
                loadAd(loaderListener)
            }.initialize()
            return
        }

        // An empty key reports failure without a request.
        if (adKey.key.isNullOrEmpty()) {
            loaderListener?.onAdFailed()
            return
        }

        val builder = com.google.android.gms.ads.AdLoader.Builder(adContainer.context, adKey.key)
        val inflater = adContainer.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        builder.forNativeAd {
            // The container's context must be an Activity; if it was destroyed meanwhile, the ad
            // is released and neither callback fires.
            if((adContainer.context as Activity).isDestroyed){
                it.destroy()
                return@forNativeAd
            }
            val adView = (inflater.inflate(R.layout.ad_unified, null) as NativeAdView)
            populateNativeAdView(it, adView)
            loaderListener?.onAdSuccess(adView)
        }.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: LoadAdError) {
                loaderListener?.onAdFailed()
            }
        }).withNativeAdOptions(NativeAdOptions.Builder().build()).build().loadAd(AdRequest.Builder().build())
    }
}
