/*
 * Declares a Retrofit suspend GET call to the onecall endpoint with every query parameter
 * defaulted, so callers pass only what differs; minutely data is excluded and units default to
 * metric.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface WeatherApi {
    @GET("onecall")
    suspend fun fetchWeather(
        @Query("lat") lat: Double = 33.44,
        @Query("lon") lon: Double = 94.04,
        @Query("exclude") exclude: String = "minutely",
        @Query("appid") appId: String = "YOUR_OPENWEATHER_API_KEY",
        @Query("lang") language: String = "en",
        @Query("units") unit :String = "metric"
    ): Response<WeatherResponse>
}
