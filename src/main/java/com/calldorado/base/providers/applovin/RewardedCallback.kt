package com.calldorado.base.providers.applovin

/**
 * Display and click events of a full-screen AppLovin rewarded ad, relayed to the loader's listener.
 */
interface RewardedCallback {
	fun onDisplayed()

	fun onClicked(loader: RewardedBiddingLoader?)
}
