/*
 * Describes one hour of forecast that Gson parses from the hourly array, and exposes only dt,
 * temp, weather and pop to other code.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather.data

import com.google.gson.annotations.SerializedName

/**
 * Parsing depends on the annotation strings, not the property names: windDeg is read from
 * wind_deg, for example. Renaming a property leaves parsing unchanged, but editing an annotation
 * string stops that field from being read.
 */
data class HourlyWeather(
    @SerializedName("dt")
    val dt: Int,
    @SerializedName("temp")
    val temp: Double,
    @SerializedName("feels_like")
    private val feelsLike: Double,
    @SerializedName("pressure")
    private val pressure: Int,
    @SerializedName("humidity")
    private val humidity: Int,
    @SerializedName("dew_point")
    private val dewPoint: Double,
    @SerializedName("uvi")
    private val uvi: Double,
    @SerializedName("clouds")
    private val clouds: Int,
    @SerializedName("visibility")
    private val visibility: Int,
    @SerializedName("wind_speed")
    private val windSpeed: Double,
    @SerializedName("wind_deg")
    private val windDeg: Int,
    @SerializedName("wind_gust")
    private val windGust: Double,
    @SerializedName("weather")
    val weather: List<WeatherCondition>,
    @SerializedName("pop")
    val pop: Double) {

    /**
     * Labels the output Hourly and includes the private fields, so logging an instance shows the
     * whole parsed hour.
     */
    override fun toString(): String =
        "Hourly(dt=$dt, temp=$temp, feelsLike=$feelsLike, pressure=$pressure, humidity=$humidity, " +
            "dewPoint=$dewPoint, uvi=$uvi, clouds=$clouds, visibility=$visibility, windSpeed=$windSpeed, " +
            "windDeg=$windDeg, windGust=$windGust, weather=$weather, pop=$pop)"
}
