package com.calldorado.base.providers.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.MaxReward
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk

/**
 * Loads one AppLovin MAX rewarded ad for RewardedBiddingLoader (see FullScreenAdWrapper).
 */
class RewardedAdWrapper(callback: RewardedCallback) :
	FullScreenAdWrapper<RewardedBiddingLoader>(callback, "rewarded ad", "7.0_AppLovinRewardedBiddingLoader"),
	MaxRewardedAdListener {
	private var rewardedAd: MaxRewardedAd? = null

	override fun load(adUnit: String, sdk: AppLovinSdk, activity: Activity) {
		rewardedAd = MaxRewardedAd.getInstance(adUnit, sdk, activity)
		rewardedAd!!.setListener(this)
		rewardedAd!!.loadAd()
	}

	override fun onRewardedVideoStarted(maxAd: MaxAd) {}
	override fun onRewardedVideoCompleted(maxAd: MaxAd) {}

	/**
	 * The reward goes to AdLoaderCallback.onRewarded, which the waterfall reports as the "reward"
	 * event with the amount.
	 */
	override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
		listener?.onRewarded(loader!!, reward.amount, reward.label)
	}
}
