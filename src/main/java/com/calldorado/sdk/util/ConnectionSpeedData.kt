package com.calldorado.sdk.util

/**
 * Data class representing connection speed data.
 * It contains download speed in Kbps and up speed in Kbps.
 */
data class ConnectionSpeedData(
    var downSpeed: Int = 0,
    var upSpeed: Int = 0
)
