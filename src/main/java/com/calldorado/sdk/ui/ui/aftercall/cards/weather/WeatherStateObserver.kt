/*
 * Turns weather loading events into Compose state for the weather card. Each event goes through
 * onEvent, which updates the weather, the daily list and a flag according to its type. Then,
 * whenever a weather response is held, from this event or an earlier one, it launches a coroutine
 * on the scope that resolves a location name from the coordinates and stores it as the title.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.DailyWeather
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.Resource
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WeatherStateObserver(
    private val weatherState: MutableState<WeatherResponse?>,
    private val dailyState: MutableState<List<DailyWeather>>,
    private val resultFlag: MutableState<Boolean>,
    private val failureFlag: MutableState<Boolean>,
    private val loadingFlag: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val titleState: MutableState<String?>
) : (Resource<WeatherResponse>) -> Unit {

    private val onEvent: (Resource<WeatherResponse>) -> Unit = { resource ->
        when {
            // Value and Success store the same data; they differ only in that Value clears
            // resultFlag while Success sets it.
            resource is Resource.Value -> {
                weatherState.value = resource.value
                // Only the first seven days of the forecast are kept
                dailyState.value = resource.value.daily.filterIndexed { idx, _ -> idx < 7 }
                resultFlag.value = false
            }

            // Failure and Loading only raise their own flag; nothing here resets failureFlag or
            // loadingFlag, and earlier weather data stays in place.
            resource is Resource.Failure -> {
                failureFlag.value = true
            }

            resource is Resource.Loading -> {
                loadingFlag.value = true
            }

            resource is Resource.Success -> {
                weatherState.value = resource.value
                // filterIndexed with idx < 7 keeps at most the first seven entries; a five-day
                // list passes through whole.
                dailyState.value = resource.value.daily.filterIndexed { idx, _ -> idx < 7 }
                resultFlag.value = true
            }
        }

        weatherState.value?.let { w ->
            scope.launch {
                // The location name is resolved off the main thread
                withContext(Dispatchers.IO) {
                    val resolved = resolveLocationName(context, w.lat, w.lon)
                    titleState.value = resolved
                }
            }
        }
    }

    override fun invoke(event: Resource<WeatherResponse>) {
        onEvent(event)
    }
}
