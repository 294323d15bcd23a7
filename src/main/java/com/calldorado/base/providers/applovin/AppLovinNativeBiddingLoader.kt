/*
 * Loads one AppLovin MAX native ad for an ad profile and shows it inside a FrameLayout that
 * callers get from getBannerView. start makes sure the AppLovin SDK is initialized, then
 * performLoad creates a MaxNativeAdLoader on the main thread, picks a bound view by
 * adProfile.template and starts the load. The inner listener receives the result, may swap in a
 * layout chosen from the media aspect ratio, replaces the container's content and reports load,
 * failure, click and revenue through callback and adListener. The destroyed flag, ad and adLoader
 * are shared by these paths: destroy2 sets the flag so that later SDK callbacks are ignored, and
 * start clears it again.
 */
package com.calldorado.base.providers.applovin

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.calldorado.ads_base.R
import com.calldorado.base.BaseUtils
import com.calldorado.base.listeners.AdLoaderCallback
import com.calldorado.base.loaders.BannerLoader
import com.calldorado.base.logging.Clog.debug
import com.calldorado.base.models.AdProfileModel
import com.calldorado.base.models.CalldoradoAdsError
import com.calldorado.base.models.CustomAppLovinNativeAdsView
import com.calldorado.base.providers.AppLovinProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Each instance owns one container and at most one loaded ad at a time. customAdViews is searched
 * only when the profile template is 5.
 */
class AppLovinNativeBiddingLoader(
    context: Context,
    listener: AdLoaderCallback?,
    adProfileModel: AdProfileModel,
    private val customAdViews: List<CustomAppLovinNativeAdsView>
) :
    BannerLoader(context, listener, adProfileModel) {
    /**
     * This is the fixed view returned by getBannerView. It exists, empty, before any load, and
     * each successful load replaces its single child.
     */
    private val container: ViewGroup = FrameLayout(context)
    private val loggingTag = "7.0_AppLovinNativeBiddingLoader"
    /**
     * This is the ad currently shown. It is kept so that it can be released through adLoader when
     * a newer ad arrives or when destroy2 runs.
     */
    private var ad: MaxAd? = null
    /**
     * The listener callbacks, the revenue listener and performLoad check this flag first, so
     * nothing is reported after destroy2. Only start resets it.
     */
    private var destroyed = false
    /**
     * A new loader is created on every performLoad call. It is cleared to null by destroy2.
     */
    private var adLoader: MaxNativeAdLoader? = null
    /**
     * Diagnostic text gathered while a loaded ad is being handled. It is appended to the error
     * message if onNativeAdLoaded throws.
     */
    private var waterfallMessage = ""
    /**
     * Holds the rounded ratio string last used by createViewForRatio, for example "1.333". It
     * stays empty until a template 3 or 4 ad has been laid out.
     */
    var lastRatio = ""
        private set


    /**
     * This is an inner class, so it reads and writes the outer loader's state and reports results
     * as the outer loader.
     */
    private inner class NativeAdListener : MaxNativeAdListener() {

        /**
         * The whole body runs inside try, so any exception here reaches callback.onAdFailed as
         * code 1, with waterfallMessage attached.
         */
        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad2: MaxAd?) {
            try {
                // This is set before anything else so that the catch block can describe the ad
                // even when a later step fails.
                waterfallMessage = AppLovinProvider.describeAd(ad2)

                debug(loggingTag, "onNativeAdLoaded")
                if (destroyed) {
                    return
                }
                // The previously shown ad is released before it is replaced, so at most one ad
                // stays held by this loader.
                if (ad != null) {
                    adLoader!!.destroy(ad)
                }
                if (nativeAdView == null) {
                    waterfallMessage += "$nativeAdView from onNativeAdLoaded is NULL"
                }
                var adView = nativeAdView
                if (ad2 != null) {
                    debug(
                        loggingTag,
                        "onNativeAdLoaded from network " + ad2.networkName
                    )
                }
                // Template 1 keeps the SDK-provided view and fits the media into it. Templates 3
                // and 4 throw that view away and render the ad into a new layout chosen by aspect
                // ratio. Any other template uses nativeAdView as it is.
                when (adProfile.template) {
                    1 -> attachMedia(ad2, adView)
                    3,  // dynamic layout changing based on ratio of the mediaview
                    4 -> {
                        // If nativeAd is null, adView stays the SDK-provided view and nothing is
                        // re-rendered.
                        val nativeAd = ad2?.nativeAd
                        if (nativeAd != null) {
                            var ratio = nativeAd.mediaContentAspectRatio

                            debug(
                                loggingTag,
                                "onNativeAdLoaded: media content aspect ratio = $ratio"
                            )
                            // When the SDK reports no aspect ratio, it is worked out as intrinsic
                            // width over height of the main image. A missing image throws at !!
                            // and is caught, which leaves ratio NaN or 0.
                            if (ratio.isNaN() || ratio == 0f) {
                                try {
                                    ratio =
                                        (nativeAd.mainImage?.drawable?.intrinsicWidth?.toFloat()
                                            ?: 0f) / (nativeAd.mainImage?.drawable?.intrinsicHeight!!.toFloat())
                                    debug(
                                        loggingTag,
                                        "onNativeAdLoaded: aspect ratio is nan or 0f, intrinsic height = " + nativeAd.mainImage?.drawable?.intrinsicHeight
                                    )
                                    debug(
                                        loggingTag,
                                        "onNativeAdLoaded: aspect ratio is nan or 0f, intrinsic width = " + nativeAd.mainImage?.drawable?.intrinsicWidth
                                    )
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }

                            // NaN and 0 are both passed on as 0f, which createViewForRatio places
                            // in its default layout.
                            adView = if (ratio.isNaN() || ratio == 0f) {
                                createViewForRatio(0f)
                            } else {
                                createViewForRatio(ratio)
                            }

                            if (adView == null) {
                                waterfallMessage += "adView is NULL after dynamic ratio layout change"
                            } else {
                                // Rendering binds the ad's assets into the new view, because this
                                // view was not the one given to loadAd.
                                adLoader?.render(adView, ad2)
                            }
                        }
                    }
                    else -> {}
                }

                // Clicks on the link text are handled here and open the AppLovin site, not the
                // ad's own destination.
                adView?.findViewById<TextView>(R.id.applovin_link_text)?.setOnClickListener { v ->
                    openAppLovinSite(
                        this@AppLovinNativeBiddingLoader,
                        v
                    )
                }
                // The new ad is stored only after its view is ready, so that a failure above
                // leaves the old reference in place.
                ad = ad2
                container.removeAllViews()
                // If adView is null at this point, ViewGroup.addView throws, and the catch below
                // reports the load as failed.
                container.addView(adView)
                callback.onAdLoaded(
                    this@AppLovinNativeBiddingLoader,
                    AppLovinProvider.describeAd(ad2)
                )

            } catch (ex: Exception) {
                debug(
                    loggingTag,
                    "onNativeAdLoaded Exception " + ex.message
                )
                callback.onAdFailed(
                    this@AppLovinNativeBiddingLoader,
                    CalldoradoAdsError(
                        1, "onAdLoaderFailed Exception ${ex.message}, waterfallmessage = $waterfallMessage",
                        "applovin",
                        "applovin",
                        adProfile.adUnit
                    )
                )
            }
        }

        /**
         * Load failures are ignored after destroy2. Otherwise they are forwarded with the MaxError
         * code and a description from AppLovinProvider.
         */
        override fun onNativeAdLoadFailed(
            adUnitIdentifier: String?,
            error: MaxError?
        ) {
            try {
                debug(loggingTag, "onNativeAdLoadFailed")
                if (destroyed) {
                    return
                }
                val errMsg = AppLovinProvider.describeError(error)
                // A null error makes error!! throw. The catch then reports it with code 1 and the
                // exception message instead.
                callback.onAdFailed(
                    this@AppLovinNativeBiddingLoader,
                    CalldoradoAdsError(
                        error!!.code,
                        errMsg,
                        "applovin",
                        "applovin",
                        adProfile.adUnit
                    )
                )
            } catch (ex: Exception) {
                callback.onAdFailed(
                    this@AppLovinNativeBiddingLoader,
                    CalldoradoAdsError(
                        1, "onAdLoaderFailed Exception ${ex.message}",
                        "applovin",
                        "applovin",
                        adProfile.adUnit
                    )
                )
            }
        }

        /**
         * Clicks go to adListener, not to callback. They are dropped after destroy2 or when no
         * adListener is set.
         */
        override fun onNativeAdClicked(ad: MaxAd?) {
            debug(loggingTag, "onNativeAdClicked")
            if (destroyed) {
                return
            }
            adListener?.onAdClicked(this@AppLovinNativeBiddingLoader)

        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that may not be an Activity.
         * Failures, such as no app able to handle the link, are only printed.
         */
        private fun openAppLovinSite(loader: AppLovinNativeBiddingLoader, v: View) {
            try {
                val intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://www.applovin.com"))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                loader.context.startActivity(intent)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * The profile's optional colors are applied to the large layout. Each color is used only when
     * it is non-null, and each is converted with toInt before use. The four text views all get the
     * same textColor.
     */
    private fun applyColors(adView: MaxNativeAdView) {
        val nativeAdView = adView.findViewById<ConstraintLayout>(R.id.native_ad_root)
        val button = adView.findViewById<Button>(R.id.cta_button)
        val tvTitle = adView.findViewById<TextView>(R.id.label_text)
        val tvSponsored = adView.findViewById<TextView>(R.id.advertiser_text)
        val tvAdvertiser = adView.findViewById<TextView>(R.id.title_text)
        val tvBody = adView.findViewById<TextView>(R.id.large_body_text)
        val ctaButtonBackground = button.background
        // Fill and outline are applied only when the CTA background is a GradientDrawable.
        // Otherwise drawable is null, those steps are skipped, and the last line sets the button
        // background to null.
        val drawable = ctaButtonBackground as? GradientDrawable
        adProfile.adBackgroundColor?.let { nativeAdView.setBackgroundColor(it.toInt()) }
        adProfile.ctaButtonColor?.toInt()?.let {
            drawable?.setColor(it)
        }
        adProfile.ctaButtonOutlineColor?.toInt()?.let {
            drawable?.setStroke(
                context.resources.getDimensionPixelSize(R.dimen.cta_stroke_width),
                it
            )
        }
        adProfile.ctaButtonTextColor?.let { button.setTextColor(it.toInt()) }
        adProfile.textColor?.toInt()?.let {
            tvTitle.setTextColor(it)
            tvSponsored.setTextColor(it)
            tvAdvertiser.setTextColor(it)
            tvBody.setTextColor(it)
        }
        button.background = drawable
    }

    /**
     * This is used when the ad has no media view. The content container is pinned to the parent's
     * start with a fixed margin. It returns early when the container is missing, and it needs
     * ConstraintLayout params or the cast throws.
     */
    private fun applyMediaMargin(adView: MaxNativeAdView?) {
        val mediaViewContainer = adView?.findViewById<LinearLayout>(R.id.content_container) ?: return
        val layoutParams = mediaViewContainer.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.marginStart = context.resources.getDimensionPixelSize(R.dimen.content_margin_start)
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        mediaViewContainer.layoutParams = layoutParams
    }

    /**
     * first throws when no custom view has a matching zoneName, and a null zone matches only a
     * null zoneName. In both cases any exception falls back to the default layout.
     */
    private fun createViewForZone(zoneName: String?): MaxNativeAdView? {
        try {
            val customAdView = customAdViews.first { it.zoneName == zoneName }
            val binder =
                MaxNativeAdViewBinder.Builder(customAdView.layout)
                    .setTitleTextViewId(customAdView.title)
                    .setBodyTextViewId(customAdView.body)
                    .setOptionsContentViewGroupId(customAdView.options)
                    .setIconImageViewId(customAdView.icon)
                    .setMediaContentViewGroupId(customAdView.mediaContent)
                    .setCallToActionButtonId(customAdView.callToAction)
                    .build()
            return MaxNativeAdView(binder, context)
        } catch (ex: Exception) {
            return createDefaultView()
        }
    }

    /**
     * Builds the 1.91 default layout with every asset bound. Any exception is swallowed and null
     * is returned, which loadAd then receives.
     */
    private fun createDefaultView(): MaxNativeAdView? {
        var adView: MaxNativeAdView? = null
        try {
            val binder =
                MaxNativeAdViewBinder.Builder(R.layout.native_ad_ratio_default)
                    .setOptionsContentViewGroupId(R.id.ad_options_container)
                    .setTitleTextViewId(R.id.title_text)
                    .setBodyTextViewId(R.id.body_text)
                    .setAdvertiserTextViewId(R.id.advertiser_text)
                    .setIconImageViewId(R.id.icon_image)
                    .setMediaContentViewGroupId(R.id.media_container)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build()
            adView = MaxNativeAdView(binder, context)
        } catch (ex: Exception) {
        }
        return adView
    }

    /**
     * This is used only for template 1. It binds large_body_text as the body, binds no icon, and
     * applies the profile colors. On failure it returns null.
     */
    private fun createLargeView(): MaxNativeAdView? {
        var adView: MaxNativeAdView? = null
        try {
            val binder =
                MaxNativeAdViewBinder.Builder(R.layout.native_ad_large)
                    .setOptionsContentViewGroupId(R.id.ad_options_container)
                    .setTitleTextViewId(R.id.title_text)
                    .setBodyTextViewId(R.id.large_body_text)
                    .setAdvertiserTextViewId(R.id.advertiser_text)
                    .setMediaContentViewGroupId(R.id.media_container)
                    .setCallToActionButtonId(R.id.cta_button)
                    .build()
            adView = MaxNativeAdView(binder, context)
            applyColors(adView)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            adView = null
        }
        return adView
    }

    /**
     * Picks a layout that matches the media's width-to-height ratio and forces the media container
     * to that exact ratio. It always returns a view, while lastRatio and AppLovinProvider's extra
     * info record the rounded value.
     */
    private fun createViewForRatio(ratio: Float): MaxNativeAdView {
        var rouundedRatio = 0.0
        try {
            // round to three decimals
            rouundedRatio = (ratio * 1000.0).roundToInt() / 1000.0
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        debug(
            loaderTag,
            "getDynamicAdViewFromRation: rounded ratio = $rouundedRatio"
        )

        val template: Int
        // Because values carry three decimals, the ranges leave no gaps between 0.001 and 1.4. For
        // example, 1.333 selects the 1.3 layout, 1.0 the square one and 0.5625 the 0.5 one. A 16:9
        // ratio of 1.778, a value of 0, or any negative value falls through to default.
        when {
            rouundedRatio in 1.201..1.4 -> {
                // 1.3
                template = R.layout.native_ad_ratio_1_3
                debug(loaderTag, "getDynamicAdViewFromRation: template 1.3")
            }

            rouundedRatio in 0.7..1.2 -> {
                // 1
                template = R.layout.native_ad_ratio_1
                debug(loaderTag, "getDynamicAdViewFromRation: template 1")
            }

            rouundedRatio in 0.001..0.699 -> {
                // 0.5
                template = R.layout.native_ad_ratio_0_5
                debug(loaderTag, "getDynamicAdViewFromRation: template 0.5")
            }

            else -> {
                // default
                template = R.layout.native_ad_ratio_default // 1.91
                debug(
                    loaderTag,
                    "getDynamicAdViewFromRation: template default, 1.91"
                )
            }
        }
        val binder =
            MaxNativeAdViewBinder.Builder(template)
                .setOptionsContentViewGroupId(R.id.ad_options_container)
                .setTitleTextViewId(R.id.title_text)
                .setBodyTextViewId(R.id.body_text)
                .setAdvertiserTextViewId(R.id.advertiser_text)
                .setIconImageViewId(R.id.icon_image)
                .setMediaContentViewGroupId(R.id.media_container)
                .setCallToActionButtonId(R.id.cta_button)
                .build()
        val adView = MaxNativeAdView(binder, context)
        val media = adView.findViewById<LinearLayout>(R.id.media_container)
        // If the media container is not in a ConstraintLayout, params is null, so no ratio is
        // applied and its layout params are set to null.
        val params = media.layoutParams as? ConstraintLayout.LayoutParams

        if (params != null) {
            // dimensionRatio gets the rounded value, not the named template value. For example,
            // 1.333 is used as "1.333", not 1.3.
            params.dimensionRatio = rouundedRatio.toString()
        }
        media.layoutParams = params
        lastRatio = rouundedRatio.toString()
        AppLovinProvider.setExtraInfo(lastRatio)
        return adView
    }

    /**
     * For template 1, the SDK media view is added to the media content group. When the SDK reports
     * a valid aspect ratio, the media container is first constrained to it. With no media view,
     * the content is shifted by applyMediaMargin instead.
     */
    private fun attachMedia(ad: MaxAd?, adView: MaxNativeAdView?) {
        val mediaView = ad?.nativeAd?.mediaView
        if (mediaView != null) {
            val ratio = ad?.nativeAd?.mediaContentAspectRatio
            if (ratio != null && !ratio.isNaN() && ratio != 0f) {
                val media = adView?.findViewById<LinearLayout>(R.id.media_container)
                val objParams = media?.layoutParams
                var params: ConstraintLayout.LayoutParams? = null
                if (objParams is ConstraintLayout.LayoutParams) {
                    params = objParams
                }
                params?.dimensionRatio = ratio.toString()
                media?.layoutParams = params
            }
            adView?.mediaContentViewGroup?.addView(mediaView)
        } else {
            applyMediaMargin(adView)
        }
    }

    /**
     * Does nothing after destroy2. Otherwise it runs on the main dispatcher, and any exception
     * while setting up or starting the load is reported as code 1.
     */
    fun performLoad() {
        if (destroyed) {
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            try {
                debug(
                    loggingTag,
                    "performing the loadAd attempt"
                )
                // A fresh loader is created for each call, and the older loader is not destroyed
                // here.
                adLoader =
                    MaxNativeAdLoader(adProfile.adUnit, AppLovinProvider.getSdk(), context)
                adLoader!!.setRevenueListener { ad ->
                    debug(loggingTag, "onAdRevenuePaid")
                    if (destroyed) {
                        return@setRevenueListener
                    }
                    if (ad != null) {
                        var revenue = ad.revenue
                        // A negative revenue value is reported as 0.0, so both callbacks never see
                        // a negative value.
                        if (revenue < 0.0) {
                            revenue = 0.0
                        }

                        // For example, a network "X" with placement "p1" is reported as "X p1".
                        val networkName = ad.networkName + " " + ad.networkPlacement


                        callback.onRevenue(
                            this@AppLovinNativeBiddingLoader,
                            revenue,
                            networkName
                        )


                        // The same revenue goes out again as a bundle of analytics parameters,
                        // with the currency fixed to USD.
                        callback.onRevenueParams(
                            this@AppLovinNativeBiddingLoader,
                            bundleOf(
                                "ad_platform" to "appLovin",
                                "ad_source" to ad.networkName,
                                "ad_format" to ad.format.label,
                                "ad_unit_name" to ad.adUnitId,
                                "value" to revenue,
                                "currency" to "USD"
                            )
                        )
                    }

                }
                adLoader!!.setNativeAdListener(NativeAdListener())

                // These two local extra parameters are set only for right-to-left layouts.
                if (BaseUtils.isRtl()) {
                    adLoader?.setLocalExtraParameter("admob_ad_choices_placement", 0)
                    adLoader?.setLocalExtraParameter("gam_ad_choices_placement", 0)
                }

                debug(
                    loaderTag,
                    "performTheAdLoad: adprofilemodel template = ${adProfile.template}"
                )
                // Templates 1, 3 and 5 and any unknown value pass a view built ahead of time.
                // Templates 2 and 4 load without one, and template 4 builds its view after load
                // from the aspect ratio.
                when (adProfile.template) {
                    1 -> adLoader?.loadAd(createLargeView())
                    2 -> adLoader?.loadAd()
                    3 -> adLoader?.loadAd(createDefaultView())
                    4 -> adLoader?.loadAd()
                    5 -> adLoader?.loadAd(createViewForZone(adProfile.zone))
                    else -> adLoader?.loadAd(createDefaultView())
                }

            } catch (ex: Exception) {
                debug(
                    loggingTag,
                    "loadAd Exception " + ex.message
                )
                callback.onAdFailed(
                    this@AppLovinNativeBiddingLoader,
                    CalldoradoAdsError(1, "1###loadAd exception###" + ex.message, "applovin", "applovin", adProfile.adUnit)
                )
            }
        }

    }

    /**
     * Sets destroyed first, so that callbacks arriving during or after teardown are ignored. It
     * releases the shown ad, then the loader, and empties the container. Exceptions are only
     * logged.
     */
    override fun destroy2() {
        try {
            destroyed = true
            ad?.let { adLoader?.destroy(it) }
            adLoader?.destroy()
            ad = null
            adLoader = null
            container.removeAllViews()
        } catch (ex: Exception) {
            debug(
                loggingTag,
                "destroy Exception: " + ex.message
            )
        }
    }

    /**
     * Clears destroyed, so a destroyed loader can be started again. Loading either begins at once
     * or depends on SDK initialization.
     */
    override fun start() {
        destroyed = false
        debug(loggingTag, "loadAd")

        if (!AppLovinProvider.isInitialized()) {
            debug(
                loggingTag,
                "applovin is not yet initialized"
            )
            // Initialization runs in a new main-thread coroutine, while the check below runs
            // straight away and does not wait for it.
            CoroutineScope(Dispatchers.Main).launch {
                debug(
                    loggingTag,
                    "trying to initialize applovin"
                )
                val startTime = System.currentTimeMillis()
                // When initialization completes, the load starts only if waitForInit is set.
                // onProviderInitialized always gets the elapsed time, for example 1250 ms if init
                // took 1.25 s.
                AppLovinProvider.initialize(context, adProfile.adRetry, isPersonalisedAds) {
                    debug(
                        loggingTag,
                        "applovin is now initialized"
                    )
                    val initializedTime = System.currentTimeMillis()
                    if (adProfile.waitForInit) {
                        performLoad()
                    }
                    callback.onProviderInitialized(
                        this@AppLovinNativeBiddingLoader,
                        "applovin",
                        initializedTime - startTime
                    )
                }
            }
            // Without waitForInit, failure is reported right away even though initialization
            // continues and no load follows it.
            if (adProfile.waitForInit.not()) {
                debug(loggingTag, "returning onAdLoaderFailed")

                callback.onAdFailed(
                    this@AppLovinNativeBiddingLoader,
                    CalldoradoAdsError(
                        1,
                        "1###not initialized###isAppLovinInitialized returned false",
                        "applovin",
                        "applovin",
                        adProfile.adUnit
                    )
                )
            } else {
                debug(loggingTag, "just wait for init")
            }
        } else {
            performLoad()
        }
    }

    override fun isDestroyed(): Boolean = destroyed

    /**
     * Always the same container, whether or not an ad is loaded or the loader is destroyed.
     */
    override fun getBannerView(): ViewGroup? = container

    override val loaderTag = loggingTag
}
