/*
 * Loads an AppLovin app-open ad for the BannerLoader framework, without a view of its own. start
 * checks AppLovinProvider: if it is initialized, start goes straight to startLoadAttempt.
 * Otherwise start launches initialization on the main dispatcher and, depending on the profile's
 * waitForInit flag, either loads once initialization finishes or reports a failure at once.
 * startLoadAttempt hands the request to a new AppOpenActivity, wired through an
 * AppOpenCallbackAdapter so that clicks and impressions reach adListener, while load results go to
 * callback. destroy2 only sets a flag that blocks later attempts.
 */
package com.calldorado.base.providers.applovin

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.loaders.BannerLoader
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.providers.AppLovinProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppOpenBiddingLoader(context: Context, listener: AdLoaderCallback?, model: AdProfileModel?) :
	BannerLoader(context, listener, model) {
	private val logTag = "7.0_AppLovinAppOpenBiddingLoader"
	private var activity: AppOpenActivity? = null
	private var destroyed = false
	private val container: ViewGroup = FrameLayout(context)
	private var adUnitId = ""

	override val loaderTag: String
		get() = logTag

	/**
	 * True after destroy2, until the next call to start clears it.
	 */
	override fun isDestroyed(): Boolean {
		return destroyed
	}

	/**
	 * Returns null because the app-open ad has no banner view to embed.
	 */
	override fun getBannerView(): ViewGroup? {
		return null
	}

	override fun destroy2() {
		try {
			destroyed = true
		} catch (e: Exception) {
			Clog.debug(loaderTag, "destroy Exception: " + e.message)
		}
	}

	override fun start() {
		// Clears the flag so that a loader destroyed earlier can be started again.
		destroyed = false
		Clog.debug(loaderTag, "loadAd")
		if (!AppLovinProvider.isInitialized()) {
			Clog.debug(loaderTag, "applovin is not yet initialized")
			CoroutineScope(Dispatchers.Main).launch {
				Clog.debug(loaderTag, "trying to initialize applovin")
				val initStart = System.currentTimeMillis()
				// The profile's retry setting and the personalised-ads choice go to the
				// initializer, and the lambda runs when initialization completes.
				AppLovinProvider.initialize(context, adProfile!!.getAdRetry(), isPersonalisedAds) {
					Clog.debug(
						loaderTag, "applovin is now initialized"
					)
					val initDone = System.currentTimeMillis()
					if (adProfile!!.getWaitForInit()) {
						startLoadAttempt()
					}
					// Reports the initialization time in milliseconds; for example, initStart 1000
					// and initDone 1350 give 350. This is sent whether or not a load attempt was
					// started.
					callback.onProviderInitialized(
						this@AppOpenBiddingLoader, "applovin",
						initDone - initStart
					)
				}
			}
			// Without waitForInit the request fails right away while initialization goes on
			if (adProfile!!.getWaitForInit()) {
				Clog.debug(loaderTag, "just wait for init")
			} else {
				Clog.debug(loaderTag, "returning onAdLoaderFailed")
				callback.onAdFailed(
					this@AppOpenBiddingLoader,
					CalldoradoAdsError(
						1,
						"1###not initialized###isAppLovinInitialized returned false",
						"applovin",
						"applovin",
						adProfile!!.getAdUnit()
					)
				)
			}
		} else {
			startLoadAttempt()
		}
	}

	/**
	 * Each attempt builds a new AppOpenActivity and replaces the previous one. An exception is
	 * logged and reported to the callback as a failure.
	 */
	fun startLoadAttempt() {
		// Once the loader is destroyed, an attempt does nothing and no callback fires.
		if (!destroyed) {
			CoroutineScope(Dispatchers.Main).launch {
				try {
					Clog.debug(loaderTag, "performing the loadAd attempt")
					activity = AppOpenActivity(
						AppOpenCallbackAdapter(this@AppOpenBiddingLoader)
					)
					activity!!.loadAd3(context, callback, adProfile!!, this@AppOpenBiddingLoader)
				} catch (e: Exception) {
					Clog.debug(loaderTag, "loadAd Exception " + e.message)
					callback.onAdFailed(
						this@AppOpenBiddingLoader,
						CalldoradoAdsError(
							1,
							"1###loadAd exception###" + e.message,
							"applovin",
							"applovin",
							adProfile?.getAdUnit() ?: ""
						)
					)
				}
			}
		}
	}
}
