/*
 * Bridges AppLovin app-open ad events to the ad loader framework. loadAd3 stores the profile, the
 * result listener and the owning AppOpenBiddingLoader, then creates a MaxAppOpenAd for the
 * profile's ad unit and registers itself as that ad's MaxAdListener. Load success and failure go
 * to the AdLoaderCallback, tagged with the stored loader, while clicks and displays go to the
 * AppOpenCallback given at construction. loadAd3 must run before any listener event arrives,
 * because the handlers read the stored fields with !!.
 */
package com.calldorado.base.providers.applovin

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleObserver
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.providers.AppLovinProvider

class AppOpenActivity(private val callback: AppOpenCallback) : Activity(), LifecycleObserver,
    MaxAdListener {
	private var appOpenAd: MaxAppOpenAd? = null
	/**
	 * Set back to 0.0 after each successful load.
	 */
	private var retryDelay = 0.0
	private var profile: AdProfileModel? = null
	private var listener: AdLoaderCallback? = null
	private var context: Context? = null

	private var loader: AppOpenBiddingLoader? = null
	/**
	 * Holds the most recent ad delivered to onAdLoaded.
	 */
	private var loadedAd: MaxAd? = null
	private val logTag = "7.0_AppLovinAppOpenBiddingLoader"


	/**
	 * Stores profile, listener, context and loader before the ad is created, because the listener
	 * callbacks read them. Without AppLovinProvider.sdk no ad is requested and a failure is
	 * reported.
	 */
	fun loadAd3(
		context: Context?, loaderListener: AdLoaderCallback,
		adProfileModel: AdProfileModel,
		objAppLovinAppOpenBiddingLoader: AppOpenBiddingLoader,
	) {
		profile = adProfileModel
		listener = loaderListener
		this.context = context
		loader = objAppLovinAppOpenBiddingLoader
		val sdk = AppLovinProvider.getSdk()
		if (sdk != null) {
			// The ad unit comes from the stored profile, which was assigned from the non-null
			// parameter just above.
			appOpenAd = MaxAppOpenAd(profile!!.getAdUnit(), sdk)
			appOpenAd!!.setListener(this)
			appOpenAd!!.loadAd()
		} else {
			loaderListener.onAdFailed(
				objAppLovinAppOpenBiddingLoader, CalldoradoAdsError(
					1, "AdLoaderFailed, AppLovin SDK not available, cant show app open ad",
					"applovin", "applovin", adProfileModel.getAdUnit()
				)
			)
		}
	}

	override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
		// For example, an error whose message is "No fill" gives "onAdLoadFailed errorNo fill",
		// since no separator is added, and a null error leaves only the prefix.
		val e = CalldoradoAdsError(
			1,
			"onAdLoadFailed error" + (error?.message ?: ""),
			"applovin",
			"applovin",
			profile!!.getAdUnit()
		)
		listener!!.onAdFailed(loader!!, e)
	}

	override fun onAdLoaded(maxAd: MaxAd) {
		try {
			loadedAd = maxAd
			// Any exception here, including one thrown by the listener, is logged and swallowed,
			// so retryDelay is reset only when the callback returns normally.
			listener!!.onAdLoaded(loader!!, "no details on AppOpens")
			retryDelay = 0.0
		} catch (e: Exception) {
			Clog.debug(logTag, e.message.toString())
		}
	}

	override fun onAdClicked(maxAd: MaxAd) {
		// Clicks report the loader stored by loadAd3, while displays carry no loader.
		callback.onClicked(loader!!)
	}

	override fun onAdDisplayed(maxAd: MaxAd) {
		callback.onDisplayed()
	}

	/**
	 * Hidden and display-failed events are not forwarded to either callback.
	 */
	override fun onAdHidden(maxAd: MaxAd) {}
	override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {}

}
