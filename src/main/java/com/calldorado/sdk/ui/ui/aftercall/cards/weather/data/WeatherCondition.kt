package com.calldorado.sdk.ui.ui.aftercall.cards.weather.data

import com.google.gson.annotations.SerializedName

/** One "weather" entry of the One Call response: its icon code (e.g. "01d") and description. */
data class WeatherCondition(
    @SerializedName("icon")
    val icon: String,
    @SerializedName("description")
    val description: String
)
