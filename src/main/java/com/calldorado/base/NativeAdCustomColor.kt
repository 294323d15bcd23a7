package com.calldorado.base

/**
 * Colours (ARGB) that a zone applies to its native ad profiles.
 */
data class NativeAdCustomColor(
    val adBackgroundColor: Long? = null,
    val ctaButtonColor: Long? = null,
    val ctaButtonOutlineColor: Long? = null,
    val ctaButtonTextColor: Long? = null,
    val textColor: Long? = null
)
