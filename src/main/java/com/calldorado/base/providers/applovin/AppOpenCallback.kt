package com.calldorado.base.providers.applovin

/**
 * Display and click events of a full-screen AppLovin app-open ad, relayed to the loader's listener.
 */
interface AppOpenCallback {
	fun onDisplayed()

	fun onClicked(loader: AppOpenBiddingLoader?)
}
