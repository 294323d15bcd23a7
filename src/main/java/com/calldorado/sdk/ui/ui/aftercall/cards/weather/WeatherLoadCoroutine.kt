/*
 * Hands the location-name lookup for a weather response to LocationNameLoader, passing along the
 * same context, response and location state.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the location lookup on Dispatchers.IO rather than on the caller's context.
 */
internal class WeatherLoadCoroutine(
    private val context: Context,
    private val weather: WeatherResponse,
    private val location: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // withContext suspends until the loader finishes, so location is already written when
        // invoke returns, and any exception from the lookup reaches the caller.
        withContext(Dispatchers.IO, LocationNameLoader(context, weather, location))
    }
}
