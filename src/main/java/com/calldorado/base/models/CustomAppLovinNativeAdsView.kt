package com.calldorado.base.models

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * A host layout for AppLovin native ads of one zone (profile template 5), with the ids of the
 * views the MaxNativeAdViewBinder binds.
 */
data class CustomAppLovinNativeAdsView(
    val zoneName: String?,
    @LayoutRes val layout: Int,
    @IdRes val title: Int,
    @IdRes val body: Int,
    @IdRes val options: Int,
    @IdRes val icon: Int,
    @IdRes val mediaContent: Int,
    @IdRes val callToAction: Int
)
