package com.calldorado.base.providers.applovin

/**
 * Forwards app-open displays to adListener as impressions and clicks as clicks; it does nothing
 * when adListener is null.
 */
class AppOpenCallbackAdapter(private val appOpenLoader: AppOpenBiddingLoader) : AppOpenCallback {
	override fun onDisplayed() {
		appOpenLoader.adListener?.onAdImpression()
	}

	override fun onClicked(loader: AppOpenBiddingLoader?) {
		appOpenLoader.adListener?.onAdClicked(loader)
	}
}
