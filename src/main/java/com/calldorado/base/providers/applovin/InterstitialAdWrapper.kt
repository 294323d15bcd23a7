/*
 * Creates a MaxInterstitialAd for the profile's ad unit and makes the wrapper its listener, so the
 * base class receives the MAX events, then starts the load. Each call replaces the previous ad
 * object.
 */
package com.calldorado.base.providers.applovin

import android.app.Activity
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk

/**
 * Loads one AppLovin MAX interstitial for InterstitialBiddingLoader (see FullScreenAdWrapper).
 */
class InterstitialAdWrapper(callback: InterstitialCallback) :
	FullScreenAdWrapper<InterstitialBiddingLoader>(callback, "interstitial", "7.0_AppLovinInterstitialBiddingLoader") {
	private var interstitialAd: MaxInterstitialAd? = null

	override fun load(adUnit: String, sdk: AppLovinSdk, activity: Activity) {
		interstitialAd = MaxInterstitialAd(adUnit, sdk, activity)
		interstitialAd!!.setListener(this)
		interstitialAd!!.loadAd()
	}
}
