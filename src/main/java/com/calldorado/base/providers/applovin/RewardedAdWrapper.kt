package com.calldorado.base.providers.applovin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.ads.MaxRewardedAd
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.providers.AppLovinProvider

/**
 * Loads one AppLovin MAX rewarded ad for RewardedBiddingLoader, in the shape of
 * AppOpenActivity. MAX rewarded ads need an Activity, so any other context reports a failure.
 */
class RewardedAdWrapper(private val callback: RewardedCallback) : MaxRewardedAdListener {
	private var rewardedAd: MaxRewardedAd? = null
	private var profile: AdProfileModel? = null
	private var listener: AdLoaderCallback? = null
	private var loader: RewardedBiddingLoader? = null
	private var loadedAd: MaxAd? = null
	private val logTag = "7.0_AppLovinRewardedBiddingLoader"

	fun loadAd(
		context: Context?, loaderListener: AdLoaderCallback,
		adProfileModel: AdProfileModel?,
		rewardedLoader: RewardedBiddingLoader,
	) {
		profile = adProfileModel
		listener = loaderListener
		loader = rewardedLoader
		val sdk = AppLovinProvider.getSdk()
		if (context !is Activity) {
			loaderListener.onAdFailed(
				rewardedLoader, CalldoradoAdsError(
					1, "AdLoaderFailed, context is not an activity context, cant show rewarded ad",
					"applovin", "applovin", profile?.adUnit
				)
			)
		} else if (sdk != null) {
			rewardedAd = MaxRewardedAd.getInstance(profile!!.adUnit, sdk, context)
			rewardedAd!!.setListener(this)
			rewardedAd!!.loadAd()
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
	override fun onRewardedVideoStarted(maxAd: MaxAd) {}
	override fun onRewardedVideoCompleted(maxAd: MaxAd) {}

	/**
	 * The reward goes to AdLoaderCallback.onAdError, which the waterfall reports as the "reward"
	 * event with the amount.
	 */
	override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
		listener?.onAdError(loader!!, reward.amount, reward.label)
	}
}
