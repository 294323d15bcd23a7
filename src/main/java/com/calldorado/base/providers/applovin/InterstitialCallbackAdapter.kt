package com.calldorado.base.providers.applovin

/**
 * Turns interstitial display events into adListener impressions and click events into adListener
 * clicks; both are skipped when adListener is null.
 */
class InterstitialCallbackAdapter(private val interstitialLoader: InterstitialBiddingLoader) :
    InterstitialCallback {
    override fun onDisplayed() {
        interstitialLoader.adListener?.onAdImpression()
    }

    override fun onClicked(loader: InterstitialBiddingLoader?) {
        interstitialLoader.adListener?.onAdClicked(loader)
    }
}
