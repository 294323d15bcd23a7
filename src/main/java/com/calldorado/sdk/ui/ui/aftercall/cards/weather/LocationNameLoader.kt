/*
 * Resolves a place name from the weather response's lat and lon and writes it into the shared
 * location state, so composables reading that state recompose with the new name.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import kotlinx.coroutines.CoroutineScope

internal class LocationNameLoader(
    private val context: Context,
    private val weather: WeatherResponse,
    private val location: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        location.value = resolveLocationName(context, weather.lat, weather.lon)
    }
}
