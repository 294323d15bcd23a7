package com.calldorado.base.models

/**
 * Banner size names used in the "size" field of a dfp banner profile.
 */
enum class BannerSize {
    BANNER, LARGE_BANNER, MEDIUM_RECTANGLE, FULL_BANNER, LEADERBOARD
}
