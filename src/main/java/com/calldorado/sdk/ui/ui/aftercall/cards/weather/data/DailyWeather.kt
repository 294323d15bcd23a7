/*
 * Describes one day of the forecast as Gson parses it from the daily array, with nested Temp and
 * FeelsLike objects and a list of WeatherCondition entries.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather.data

import com.google.gson.annotations.SerializedName

/**
 * Outside code can read only dt, temp and weather, but the private properties still count in
 * equals and hashCode. Gson sets fields by reflection without calling this constructor, so a key
 * missing from the JSON leaves a number at zero or an object null.
 */
data class DailyWeather(
    @SerializedName("dt")
    val dt: Int,
    @SerializedName("sunrise")
    private val sunrise: Int,
    @SerializedName("sunset")
    private val sunset: Int,
    @SerializedName("moonrise")
    private val moonrise: Int,
    @SerializedName("moonset")
    private val moonset: Int,
    @SerializedName("moon_phase")
    private val moonPhase: Double,
    @SerializedName("temp")
    val temp: Temp,
    @SerializedName("feels_like")
    private val feelsLike: FeelsLike,
    @SerializedName("pressure")
    private val pressure: Int,
    @SerializedName("humidity")
    private val humidity: Int,
    @SerializedName("dew_point")
    private val dewPoint: Double,
    @SerializedName("wind_speed")
    private val windSpeed: Double,
    @SerializedName("wind_deg")
    private val windDeg: Int,
    @SerializedName("wind_gust")
    private val windGust: Double,
    @SerializedName("weather")
    val weather: List<WeatherCondition>,
    @SerializedName("clouds")
    private val clouds: Int,
    @SerializedName("pop")
    private val pop: Double,
    @SerializedName("uvi")
    private val uvi: Double) {

    /**
     * Labels the output Daily and lists all eighteen fields, the private ones included.
     */
    override fun toString(): String =
        "Daily(dt=$dt, sunrise=$sunrise, sunset=$sunset, moonrise=$moonrise, moonset=$moonset, " +
            "moonPhase=$moonPhase, temp=$temp, feelsLike=$feelsLike, pressure=$pressure, humidity=$humidity, " +
            "dewPoint=$dewPoint, windSpeed=$windSpeed, windDeg=$windDeg, windGust=$windGust, weather=$weather, " +
            "clouds=$clouds, pop=$pop, uvi=$uvi)"
}
