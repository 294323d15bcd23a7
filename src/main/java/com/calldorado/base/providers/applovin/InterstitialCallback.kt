package com.calldorado.base.providers.applovin

/**
 * Display and click events of a full-screen AppLovin interstitial ad, relayed to the loader's listener.
 */
interface InterstitialCallback {
	fun onDisplayed()

	fun onClicked(loader: InterstitialBiddingLoader?)
}
