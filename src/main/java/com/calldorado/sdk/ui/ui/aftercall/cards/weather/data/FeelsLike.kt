/*
 * Holds a daily forecast's four day-part feels-like values; all are private, so only equals,
 * hashCode and toString show them.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather.data

import com.google.gson.annotations.SerializedName

data class FeelsLike(
    @SerializedName("day")
    private val day: Double,
    @SerializedName("night")
    private val night: Double,
    @SerializedName("eve")
    private val evening: Double,
    @SerializedName("morn")
    private val morning: Double
)
