package com.calldorado.base.providers.applovin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.providers.AppLovinProvider

/**
 * Loads one AppLovin MAX interstitial for InterstitialBiddingLoader, in the shape of
 * AppOpenActivity. MAX interstitials need an Activity, so any other context reports a failure.
 */
class InterstitialAdWrapper(private val callback: InterstitialCallback) : MaxAdListener {
	private var interstitialAd: MaxInterstitialAd? = null
	private var profile: AdProfileModel? = null
	private var listener: AdLoaderCallback? = null
	private var loader: InterstitialBiddingLoader? = null
	private var loadedAd: MaxAd? = null
	private val logTag = "7.0_AppLovinInterstitialBiddingLoader"

	fun loadAd(
		context: Context?, loaderListener: AdLoaderCallback,
		adProfileModel: AdProfileModel?,
		interstitialLoader: InterstitialBiddingLoader,
	) {
		profile = adProfileModel
		listener = loaderListener
		loader = interstitialLoader
		val sdk = AppLovinProvider.getSdk()
		if (context !is Activity) {
			loaderListener.onAdFailed(
				interstitialLoader, CalldoradoAdsError(
					1, "AdLoaderFailed, context is not an activity context, cant show interstitial",
					"applovin", "applovin", profile?.adUnit
				)
			)
		} else if (sdk != null) {
			interstitialAd = MaxInterstitialAd(profile!!.adUnit, sdk, context)
			interstitialAd!!.setListener(this)
			interstitialAd!!.loadAd()
		}
	}

	override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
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
		try {
			loadedAd = maxAd
			listener!!.onAdClicked(loader!!, AppLovinProvider.describeAd(maxAd))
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

	override fun onAdHidden(maxAd: MaxAd) {}
	override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {}
}
