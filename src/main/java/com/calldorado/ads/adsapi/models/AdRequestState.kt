/*
 * Names the states of an ad request, each tagged with an integer, negatives for failures.
 */
package com.calldorado.ads.adsapi.models

enum class AdRequestState(value: Int) {
    REQUEST_ERROR(-3),

    WATERFALL_NO_NETWORK(-2),

    WATERFALL_NO_CONFIG(-1),

    UN_INITIALIZED(0),

    AD_AVAILABLE(1),

    CACHED_AD_AVAILABLE(2),

    WATERFALL_RUNNING(3),

    WATERFALL_STARTED(4)
}
