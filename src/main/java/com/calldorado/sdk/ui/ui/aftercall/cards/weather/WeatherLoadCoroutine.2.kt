/*
 * Looks up a place name from the weather response's lat and lon on the IO dispatcher and passes it
 * with currentLocationName to setSubtitle, which is also called inside that IO block. The suspend
 * call returns only after both steps finish.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WeatherLoadCoroutine(
    context: Context,
    weatherInfo: WeatherResponse,
    currentLocationName: MutableState<String>,
) {
    // Location lookup runs off the main thread
    withContext(Dispatchers.IO) {
        setSubtitle(
            currentLocationName,
            resolveLocationName(context, weatherInfo.lat, weatherInfo.lon),
        )
    }
}
