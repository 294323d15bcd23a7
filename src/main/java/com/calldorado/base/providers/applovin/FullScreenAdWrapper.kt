/*
 * Drives one full-screen AppLovin MAX load. loadAd stores the profile, listener and loader, then
 * either reports a failure at once or calls the subclass's load, which must register this object
 * as the ad's listener. MAX then calls back here: load results go to the stored AdLoaderCallback,
 * and display and click events go to the FullScreenCallback. These callbacks read the stored
 * fields with !!, so they rely on loadAd having run first.
 */
package com.calldorado.base.providers.applovin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdk
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.loaders.AdLoader2
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.providers.AppLovinProvider

/**
 * Loads one AppLovin MAX full-screen ad (interstitial or rewarded) for its bidding loader, in the
 * shape of AppOpenActivity. MAX needs an Activity for these ads, so any other context reports a
 * failure. Subclasses create the ad.
 */
abstract class FullScreenAdWrapper<L : AdLoader2>(
	private val callback: FullScreenCallback<L>,
	private val adName: String,
	private val logTag: String,
) : MaxAdListener {
	private var profile: AdProfileModel? = null
	protected var listener: AdLoaderCallback? = null
	protected var loader: L? = null

	protected abstract fun load(adUnit: String, sdk: AppLovinSdk, activity: Activity)

	fun loadAd(
		context: Context?, loaderListener: AdLoaderCallback,
		adProfileModel: AdProfileModel?,
		adLoader: L,
	) {
		profile = adProfileModel
		listener = loaderListener
		loader = adLoader
		val sdk = AppLovinProvider.getSdk()
		// The context is checked first, so a non-Activity context fails even when the SDK is
		// available.
		if (context !is Activity) {
			loaderListener.onAdFailed(
				adLoader, CalldoradoAdsError(
					1, "AdLoaderFailed, context is not an activity context, cant show $adName",
					"applovin", "applovin", profile?.adUnit
				)
			)
		} else if (sdk != null) {
			// On this path the profile must be non-null, because profile!! throws otherwise.
			load(profile!!.adUnit, sdk, context)
		} else {
			loaderListener.onAdFailed(
				adLoader, CalldoradoAdsError(
					1, "AdLoaderFailed, AppLovin SDK not available, cant show $adName",
					"applovin", "applovin", profile?.adUnit
				)
			)
		}
	}

	override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
		// A null MaxError falls back to code 1, the same code the pre-load failures use, and adds
		// nothing to the message.
		val e = CalldoradoAdsError(
			error?.code ?: 1,
			"onAdLoadFailed error" + (error?.message ?: ""),
			"applovin",
			"applovin",
			profile!!.adUnit
		)
		listener!!.onAdFailed(loader!!, e)
	}

	override fun onAdLoaded(maxAd: MaxAd) {
		// An exception from the listener or from describing the ad is logged and dropped instead
		// of being thrown back into MAX.
		try {
			listener!!.onAdLoaded(loader!!, AppLovinProvider.describeAd(maxAd))
		} catch (e: Exception) {
			Clog.debug(logTag, e.message.toString())
		}
	}

	override fun onAdClicked(maxAd: MaxAd) {
		callback.onClicked(loader!!)
	}

	override fun onAdDisplayed(maxAd: MaxAd) {
		callback.onDisplayed()
	}

	/**
	 * Hide and display-failure events are not forwarded to either callback.
	 */
	override fun onAdHidden(maxAd: MaxAd) {}
	override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {}
}
