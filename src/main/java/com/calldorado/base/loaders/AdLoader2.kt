/*
 * Base for ad loaders: it holds the context, the ad profile and the result callback, and leaves
 * start, teardown, the container, the listener, the destroyed state and the log tag to subclasses.
 * It derives the ad key, provider, provider name and impression delay from the profile, and each
 * falls back to an empty or default value when the read throws.
 */
package com.calldorado.base.loaders

import android.content.Context
import com.calldorado.base.listeners.AbstractAdListener
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.logging.Clog
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.AdProvider
import com.calldorado.base.views.CAdView

abstract class AdLoader2(
    val context: Context,
    val adProfile: AdProfileModel,
    val callback: AdLoaderCallback
) {

    private val timeoutMillis = 10000L

    abstract fun start()
    abstract fun destroy2()
    abstract fun getAdContainer(): CAdView?
    abstract var adListener: AbstractAdListener?

    val adKey: String
        get() {
            try {
                return adProfile.adUnit
            } catch (e: Exception) {
                Clog.debug(loaderTag, "getAdKey Exception ${e.message}")
            }
            return ""
        }

    fun getProvider(): AdProvider? {
        return try {
            // Only "dfp" and "applovin" map to a provider; any other value, or an exception, gives
            // null.
            when (adProfile.provider) {
                "dfp" -> AdProvider.dfp
                "applovin" -> AdProvider.applovin
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    val adProviderName: String
        get() {
            try {
                return adProfile.provider.toString()
            } catch (e: Exception) {
                Clog.debug(loaderTag, "getAdProviderName Exception ${e.message}")
            }
            return ""
        }

    /**
     * Returns 0 when reading the profile's delay throws.
     */
    fun getImpressionDelay(): Long = try {
        adProfile.impressionDelay
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }

    abstract fun isDestroyed(): Boolean

    abstract val loaderTag: String
}
