/*
 * Top-level object that Gson builds from the weather reply: coordinates, one CurrentWeather, and
 * hourly and daily lists whose elements are parsed into HourlyWeather or DailyWeather by their
 * annotated keys.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather.data

import com.google.gson.annotations.SerializedName

data class WeatherResponse(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lon")
    val lon: Double,
    @SerializedName("timezone")
    private val timezone: String,
    @SerializedName("timezone_offset")
    private val timezoneOffset: Int,
    @SerializedName("current")
    val current: CurrentWeather,
    @SerializedName("hourly")
    val hourly: List<HourlyWeather>,
    @SerializedName("daily")
    val daily: List<DailyWeather>,
)
