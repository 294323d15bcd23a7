/*
 * Holds the current-conditions block of the weather JSON, which Gson fills field by field using
 * the key in each @SerializedName, so Kotlin names such as feelsLike map to snake_case keys like
 * feels_like.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather.data

import com.google.gson.annotations.SerializedName

/**
 * Only the public properties can be read by other code; the private ones are still set by Gson and
 * still take part in equals, hashCode and toString.
 */
data class CurrentWeather(
    @SerializedName("dt")
    val dt: Int,
    @SerializedName("sunrise")
    private val sunrise: Int,
    @SerializedName("sunset")
    private val sunset: Int,
    @SerializedName("temp")
    val temp: Double,
    @SerializedName("feels_like")
    val feelsLike: Double,
    @SerializedName("pressure")
    val pressure: Int,
    @SerializedName("humidity")
    val humidity: Int,
    @SerializedName("dew_point")
    private val dewPoint: Double,
    @SerializedName("uvi")
    private val uvi: Double,
    @SerializedName("clouds")
    private val clouds: Int,
    @SerializedName("visibility")
    private val visibility: Int,
    @SerializedName("wind_speed")
    val windSpeed: Double,
    @SerializedName("wind_deg")
    val windDeg: Int,
    @SerializedName("wind_gust")
    private val windGust: Double,
    @SerializedName("weather")
    val weather: List<WeatherCondition>) {

    /**
     * Prints every field, private ones included, under the label Current rather than the class
     * name.
     */
    override fun toString(): String =
        "Current(dt=$dt, sunrise=$sunrise, sunset=$sunset, temp=$temp, feelsLike=$feelsLike, pressure=$pressure, " +
            "humidity=$humidity, dewPoint=$dewPoint, uvi=$uvi, clouds=$clouds, visibility=$visibility, " +
            "windSpeed=$windSpeed, windDeg=$windDeg, windGust=$windGust, weather=$weather)"
}
