package com.calldorado.base.models

/**
 * Provider names as they stand in the "provider" field of an ad profile.
 */
enum class AdProvider {
    dfp, dfp_open_bidding, applovin
}
