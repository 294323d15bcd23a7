package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.Composable

/**
 * Holds the weather attribution composable lambda as a single shared instance.
 */
internal object WeatherComposableSingletons {
    /**
     * One shared instance keeps this lambda's identity the same across recompositions.
     */
    val getWeatherLambda: @Composable () -> Unit = {
        WeatherAttribution()
    }
}
