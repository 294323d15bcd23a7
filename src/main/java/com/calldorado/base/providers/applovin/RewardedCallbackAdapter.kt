package com.calldorado.base.providers.applovin

/**
 * Passes rewarded-ad displays to adListener as impressions and clicks as clicks; nothing happens
 * when adListener is null.
 */
class RewardedCallbackAdapter(private val rewardedLoader: RewardedBiddingLoader) : RewardedCallback {
	override fun onDisplayed() {
		rewardedLoader.adListener?.onAdImpression()
	}

	override fun onClicked(loader: RewardedBiddingLoader?) {
		rewardedLoader.adListener?.onAdClicked(loader)
	}
}
