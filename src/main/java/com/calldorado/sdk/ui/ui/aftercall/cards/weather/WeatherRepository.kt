/*
 * Produces a stream of weather states for the after-call card. It starts with a loading state,
 * then emits a cached reading from preferences if one is present, and makes a network fetch unless
 * that cache is still fresh. A successful body is emitted and then written back as JSON under the
 * same preference key the next run reads, so the cache step and the fetch step share that entry.
 * The units choice is stored separately as an integer.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import android.content.Context
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.logging.CalldoradoLogger
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.aftercall.cards.LocationHelper
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.Resource
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import com.calldorado.sdk.ui.util.UiHelper
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class WeatherRepository(
    private val context: Context,
    private val preferences: PreferenceStore,
    private val weatherApi: WeatherApi
) {

    /**
     * Returns the stored units choice, or 0 when none has been saved.
     */
    fun getUnits(): Int {
        return preferences.getInt("weather_units", 0)
    }

    fun setUnits(i:Int) {
        preferences.putInt("weather_units", i)
    }

    /**
     * Cold flow: each collection repeats the whole sequence, including the cache read and any
     * network call. Any exception thrown upstream of the trailing catch, such as a Gson parse
     * error or a network error, ends the flow with a Failure.
     */
    fun weatherFlow() = flow {
        emit(Resource.Loading(null))

        // Get the cached value if there is one
        val cache = preferences.getString("cached_weather", "")

        if (cache.isNotEmpty()) {
            CalldoradoLogger.debug("Weather", "We have a cached value")
            val weatherCache = Gson().fromJson(cache, WeatherResponse::class.java)
            emit(Resource.Value(weatherCache))
            // dt is treated as seconds and scaled to milliseconds. For example, dt 1000 gives
            // 1000000 ms, and the fetch is skipped while the current time is less than the
            // interval past that.
            val lastFetch = weatherCache.current.dt * 1000L
            val fetchInterval = CalldoradoSdk.api.getConfigLong(
                "cdo_weather",
                "weather_fetch_interval",
                3600000L
            )
            // Within the fetch interval (default 3600000 ms, one hour) the flow ends after Value,
            // with no Success or network call.
            if (System.currentTimeMillis() - lastFetch < fetchInterval) {
                return@flow
            }
        }

        // Weather need to be refreshed
        CalldoradoLogger.debug("Weather", "Weather need to be refreshed")

        // Falls back in order from the live location to the locale-based one and then the
        // SIM-based one; the flow fails only when all three are null.
        val location = LocationHelper.fetchCurrentLocation(context)
            ?: LocationHelper.getLocaleLocation(context)
            ?: LocationHelper.getSimLocation(context)

        // With no location, Failure follows any cached Value already emitted.
        if (location == null) {
            emit(Resource.Failure(Throwable()))
            return@flow
        }

        val response = weatherApi.fetchWeather(lat = location.lat, lon = location.lon, language = normalizedLanguage())

        if (response == null || !response.isSuccessful) {
            CalldoradoLogger.debug("Weather", "Weather failed 1")
            emit(Resource.Failure(Throwable()))
            return@flow
        }

        val body = response.body()

        if (body == null) {
            CalldoradoLogger.debug("Weather", "Weather failed 1")
            emit(Resource.Failure(Throwable()))
            return@flow
        }
        CalldoradoLogger.debug("Weather", "Weather success.")
        emit((Resource.Success(body)))

        // Errors from serializing or storing are swallowed here, so they cannot reach the outer
        // catch and emit a Failure after Success.
        try {
            preferences.putString("cached_weather", Gson().toJson(body, WeatherResponse::class.java).toString())
        } catch (e: Exception) {}
    }.flowOn(Dispatchers.IO)
        .catch { emit(Resource.Failure(Throwable("Something went wrong"))) }

    /**
     * Maps the supported UI language to the code the weather query expects; for example, cs
     * becomes cz and nb becomes no, and any other code passes through unchanged.
     */
    private fun normalizedLanguage() : String {
        return when (val language = UiHelper.getSupportedLanguage(context)) {
            "cs" -> "cz"
            "ko" -> "kr"
            "nb" -> "no"
            else -> language
        }
    }
}
