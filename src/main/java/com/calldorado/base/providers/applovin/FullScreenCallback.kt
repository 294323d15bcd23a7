package com.calldorado.base.providers.applovin

/**
 * Display and click events of a full-screen AppLovin ad (app open, interstitial, rewarded),
 * relayed to the loader's listener.
 */
interface FullScreenCallback<L> {
	fun onDisplayed()

	fun onClicked(loader: L?)
}

typealias AppOpenCallback = FullScreenCallback<AppOpenBiddingLoader>
typealias InterstitialCallback = FullScreenCallback<InterstitialBiddingLoader>
typealias RewardedCallback = FullScreenCallback<RewardedBiddingLoader>
