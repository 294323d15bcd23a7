/*
 * Tries native ad loaders one after another until one delivers an ad. getAd reads the
 * remote-config waterfall, turns each AdKey into a provider-specific loader and starts the first
 * one. Each failure bumps a shared counter and starts the next loader, while the first success
 * goes straight to loadingListener. Once every loader has failed, loadingListener gets a single
 * onAdFailed.
 */
package recorder.ads

import android.view.View
import android.view.ViewGroup

class AdLoadingWaterfall(private var adContainer: ViewGroup,
                         private var loadingListener: AdLoader.AdLoaderListener? = null) {
    /**
     * Index of the loader being tried; it advances on each failure and getAd does not reset it.
     */
    var adCounterLoader = 0

    /**
     * Provider names are matched by substring in the order Admob, AppLovin, AdManager, so
     * "AdmobNative" yields an AdMobNativeLoader; null keys and unmatched providers are dropped.
     */
    private fun getAdLoaderPriority(priorities: List<AdKey?>): ArrayList<AdLoader> {

        val adLoaderList = ArrayList<AdLoader>()

        for (adKey in priorities) {
            when {
                adKey == null -> {
                }
                adKey.provider.contains("Admob") -> {
                    adLoaderList.add(AdMobNativeLoader(adContainer, adKey))
                }
                adKey.provider.contains("AppLovin") -> {
                    adLoaderList.add(AppLovinNativeLoader(adContainer, adKey))

                }
                adKey.provider.contains("AdManager") -> {
                    adLoaderList.add(AdManagerNativeLoader(adContainer, adKey))

                }
            }
        }
        return adLoaderList
    }

    private fun loadAd(adLoaderList: ArrayList<AdLoader>) {

        val adLoaderListener = object : AdLoader.AdLoaderListener {
            override fun onAdSuccess(adView: View) {
                loadingListener?.onAdSuccess(adView)
            }

            override fun onAdFailed() {
                adCounterLoader++
                if (adCounterLoader >= adLoaderList.size) {
                    loadingListener?.onAdFailed()
                } else {
                    loadAd(adLoaderList)
                }
            }

        }
        // With an empty list no loader runs and neither callback fires.
        if (adCounterLoader < adLoaderList.size) {
            if (adLoaderList[adCounterLoader] == null) {
                adLoaderListener.onAdFailed()
            } else {

                adLoaderList[adCounterLoader]?.loadAd(adLoaderListener)
            }
        }
    }

    fun getAd() {
        val priorityList = getAdLoaderPriority(createWaterfallFromFirebaseConfig())
        loadAd(priorityList)
    }

}
