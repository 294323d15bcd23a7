/*
 * Produces a cold Flow with the device's sunrise and sunset times as text. It first emits Success.
 * It emits Failure when neither location permission is held, when the location is null, or when
 * either time is null. Otherwise it emits Data, with both times formatted to the device's time
 * setting.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.greetings

import android.Manifest
import android.content.Context
import android.text.format.DateFormat
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.ui.aftercall.cards.LocationHelper
import com.calldorado.sdk.ui.util.UiResult
import com.calldorado.sdk.util.hasPermission
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.Calendar

class GreetingsDataSource(val context: Context) {

    fun observeGreeting(): Flow<UiResult<String>> = flow {

        // The first Success leaves the card visible with its title while the location lookup runs.
        emit(UiResult.Success())

        // Holding either the coarse or the fine permission is enough to continue.
        if (!context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            && !context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            emit(UiResult.Failure(null))
            return@flow
        }

        val location = LocationHelper.fetchCurrentLocation(context)
        if (location != null) {
            // Calendar.getInstance uses the default time zone, so both times are computed for
            // today's local date.
            val time = Calendar.getInstance()
            val sunriseTime = SunriseSunsetCalculator.getSunrise(
                location.lat,
                location.lon,
                time.timeZone,
                time,
                0.0
            )
            val sunsetTime = SunriseSunsetCalculator.getSunset(
                location.lat,
                location.lon,
                time.timeZone,
                time,
                0.0
            )
            if (sunriseTime == null || sunsetTime == null) {
                emit(UiResult.Failure(null))
            } else {
                // Any XX:XX in the fetched string becomes the sunrise time and any YY:YY becomes
                // the sunset time. A missing placeholder leaves the text as it is.
                emit(
                    UiResult.Data(
                        context.getString(R.string.o)
                            .replace(
                                "XX:XX",
                                DateFormat.getTimeFormat(context)
                                    .format(sunriseTime.time)
                            )
                            .replace(
                                "YY:YY",
                                DateFormat.getTimeFormat(context)
                                    .format(sunsetTime.time)
                            )
                    )

                )
            }
        } else {
            emit(UiResult.Failure(null))
        }
    }
}
