package com.calldorado.base.models

/**
 * Size of the after-call ad card, taken from the "size" of a zone's first profile.
 */
enum class AdsCardSize {
    MEDIUM_RECTANGLE, BANNER
}
