/*
 * Chooses and builds the concrete ad loader for one ad profile by matching the profile's provider
 * string against the AdProvider names and then its AdType. The caller gets the loader back as
 * AdLoader2, or null when no provider and type pair matches or a constructor throws. Each loader
 * gets the shared callback and the profile, and the AppLovin native loader also gets its own copy
 * of the custom view list.
 */
package com.calldorado.ads.adsapi.models

import android.content.Context
import com.calldorado.ads.dfp.AppOpenLoader
import com.calldorado.ads.dfp.BannerAdManagerLoader
import com.calldorado.ads.dfp.AdViewBannerLoader
import com.calldorado.ads.dfp.InterstitialLoader
import com.calldorado.ads.dfp.NativeBiddingLoader
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.loaders.AdLoader2
import com.calldorado.base.loaders.BannerLoader
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.AdProvider
import com.calldorado.base.models.AdType
import com.calldorado.base.models.CustomAppLovinNativeAdsView
import com.calldorado.base.providers.AppLovinBannerLoader
import com.calldorado.base.providers.applovin.AppLovinNativeBiddingLoader
import com.calldorado.base.providers.applovin.AppOpenBiddingLoader
import com.calldorado.base.providers.applovin.InterstitialBiddingLoader
import com.calldorado.base.providers.applovin.RewardedBiddingLoader

abstract class AdLoaderFactory {
    companion object {
        /**
         * Builds a new ArrayList holding the same elements in the same order, so the loader owns a
         * list separate from the caller's while the views themselves are shared.
         */
        private fun <T> copyList(customAdViewList: List<T>): List<T> {
            val copy = ArrayList<T>()
            for (o in customAdViewList) {
                copy.add(o)
            }
            return copy
        }

        /**
         * Returns null for unknown providers and for types a provider has no branch for, e.g.
         * provider dfp with type NATIVE or REWARDED, since adLoader then keeps its initial null.
         */
        fun createAdLoader(
            context: Context, adProfileModel: AdProfileModel,
            adLoaderInternalCallback: AdLoaderCallback, customAdViewList: List<CustomAppLovinNativeAdsView>
        ): AdLoader2? {
            // Typed as BannerLoader, so every branch's loader must be a BannerLoader; it is
            // widened to AdLoader2 on return.
            var adLoader: BannerLoader? = null
            try {
                // Providers are compared as strings with the enum names, so the profile's spelling
                // must match exactly, case included.
                if (adProfileModel.provider == AdProvider.dfp.name) {
                    if (adProfileModel.type == AdType.BANNER) {
                        // This constructor takes the profile before the callback, unlike the other
                        // loaders here.
                        adLoader = BannerAdManagerLoader(context, adProfileModel, adLoaderInternalCallback)
                    } else if (adProfileModel.type == AdType.INTERSTITIAL) {
                        adLoader = InterstitialLoader(context, adLoaderInternalCallback, adProfileModel)
                    } else if (adProfileModel.type == AdType.APPOPEN) {
                        adLoader = AppOpenLoader(context, adLoaderInternalCallback, adProfileModel)
                    }
                } else if (adProfileModel.provider == AdProvider.dfp_open_bidding.name) {
                    if (adProfileModel.type == AdType.NATIVE) {
                        adLoader = NativeBiddingLoader(context, adLoaderInternalCallback, adProfileModel)
                    } else if (adProfileModel.type == AdType.BANNER) {
                        adLoader = AdViewBannerLoader(
                            context, adLoaderInternalCallback,
                            adProfileModel
                        )
                    }
                } else if (adProfileModel.provider == AdProvider.applovin.name) {
                    if (adProfileModel.type == AdType.NATIVE) {
                        adLoader = AppLovinNativeBiddingLoader(
                            context, adLoaderInternalCallback, adProfileModel,
                            copyList(customAdViewList)
                        )
                    } else if (adProfileModel.type == AdType.BANNER) {
                        adLoader = AppLovinBannerLoader(context, adLoaderInternalCallback, adProfileModel)
                    } else if (adProfileModel.type == AdType.INTERSTITIAL) {
                        adLoader =
                            InterstitialBiddingLoader(context, adLoaderInternalCallback, adProfileModel)
                    } else if (adProfileModel.type == AdType.REWARDED) {
                        adLoader =
                            RewardedBiddingLoader(context, adLoaderInternalCallback, adProfileModel)
                    } else if (adProfileModel.type == AdType.APPOPEN) {
                        adLoader = AppOpenBiddingLoader(context, adLoaderInternalCallback, adProfileModel)
                    }
                }
            } catch (e: Exception) {
                // Any exception from a constructor is logged and turned into a null result, so
                // callers see the same null for a failed creation as for no match.
                Clog.debug("AdloaderFactory", "createAdLoader Exception " + e.message)
                return null
            }
            return adLoader
        }
    }
}
