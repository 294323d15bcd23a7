package com.calldorado.sdk.ui.ui

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calldorado.ads.adsapi.AdsAPI
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard
import com.calldorado.sdk.ui.ui.aftercall.CardType
import com.calldorado.sdk.ui.ui.aftercall.cards.ads.AdsCard
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.WeatherAttribution
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.WeatherCard
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.WeatherCardMini
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.dailyWeather
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.hourlyWeather
import com.calldorado.sdk.ui.util.UiHelper

/**
 * The cards of the expanded weather screen, from cdo_weather.card_list: the attribution first,
 * then each configured card; the ads take the zones "weather", "weather_2", ... that
 * AftercallAdController loads for them.
 */
class CardItemsProvider(private val config: AfterCallConfig) {

    fun getItems(): List<@Composable () -> Unit> {
        val cards = config.getWeatherCards()
        val items = arrayListOf<@Composable () -> Unit>({
            AftercallCard(Modifier.height(50.dp)) { WeatherAttribution() }
        })
        cards.forEachIndexed { index, card ->
            when (card) {
                CardType.WEATHER_CARD -> items.add { WeatherCard(null) }
                CardType.WEATHER_CARD_MINI -> items.add { WeatherCardMini(null) }
                CardType.FORECAST_CARD -> items.add { hourlyWeather(null) }
                CardType.FORECAST_DAILY_CARD -> items.add { dailyWeather(null) }
                CardType.AD_CARD -> {
                    val zone = UiHelper.getAdCardLabel(cards, index, "weather")
                    items.add { AdsCard(useDimens = true, adFlow = zone, size = AdsAPI.getCardSize(zone)) }
                }
                else -> {}
            }
        }
        return items
    }
}
