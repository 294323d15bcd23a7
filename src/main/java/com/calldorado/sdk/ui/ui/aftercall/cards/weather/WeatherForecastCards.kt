package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.DailyWeather
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.HourlyWeather
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.Resource
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import com.calldorado.sdk.ui.ui.aftercall.composables.ColorKey
import com.calldorado.sdk.ui.ui.aftercall.composables.LocalColorMap
import com.calldorado.sdk.util.formatTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.compose.getViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Keeps [weatherState] on the latest cached or fresh response of the view model. */
@Composable
private fun ObserveWeather(viewModel: WeatherViewModel, weatherState: MutableState<WeatherResponse?>) {
    val owner = LocalLifecycleOwner.current
    remember(viewModel, owner) {
        viewModel.weatherLiveData.observe(owner) {
            when (it) {
                is Resource.Value -> weatherState.value = it.value
                is Resource.Success -> weatherState.value = it.value
                else -> {}
            }
        }
    }
}

/** The hourly forecast card (card_list "weather_hourlyforecast"). */
@Composable
fun hourlyWeather(onClick: (() -> Unit)?) {
    val viewModel: WeatherViewModel = getViewModel()
    val weatherState = remember { mutableStateOf<WeatherResponse?>(null) }
    val selectedIndex = remember { mutableStateOf(viewModel.units) }
    val bgColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_BG_COLOR)
    val mainTextColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_MAIN_TEXT_COLOR)
    val dividerColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_DIVIDER_COLOR)
    ObserveWeather(viewModel, weatherState)

    AftercallCard {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .background(bgColor)
                .clickable { onClick?.invoke() }
        ) {
            WeatherCardConstraintContent({}, mainTextColor, viewModel, selectedIndex, dividerColor, weatherState)
        }
    }
}

/** The daily forecast card (card_list "weather_dailyforecast"). */
@Composable
fun dailyWeather(onClick: (() -> Unit)?) {
    val context = LocalContext.current
    val viewModel: WeatherViewModel = getViewModel()
    val weatherState = remember { mutableStateOf<WeatherResponse?>(null) }
    val selectedIndex = remember { mutableStateOf(viewModel.units) }
    val locationName = remember { mutableStateOf("-") }
    val days = remember { mutableStateOf<List<DailyWeather>>(emptyList()) }
    val scope = rememberCoroutineScope()
    val bgColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_BG_COLOR)
    val mainTextColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_MAIN_TEXT_COLOR)
    val dividerColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_DIVIDER_COLOR)
    ObserveWeather(viewModel, weatherState)
    weatherState.value?.let { data ->
        if (days.value !== data.daily) {
            days.value = data.daily
            scope.launch { locationName.value = withContext(Dispatchers.IO) { resolveLocationName(context, data.lat, data.lon) } }
        }
    }

    AftercallCard {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(bgColor)
                .clickable { onClick?.invoke() }
        ) {
            WeatherCardContent(this, {}, mainTextColor, viewModel, selectedIndex, dividerColor, locationName, days)()
        }
    }
}

/** One hour of the hourly forecast: the hour, the condition animation and the temperature. */
@Composable
fun WeatherCardHourlyListItemView(hourlyWeather: HourlyWeather, selectedIndex: Int) {
    val mainTextColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_MAIN_TEXT_COLOR)
    val icon = hourlyWeather.weather.getOrNull(0)?.icon ?: "01d"
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("cdo_$icon.json"))
    val progress by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)
    Column(
        modifier = Modifier.padding(vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(text = (hourlyWeather.dt * 1000L).formatTime(), color = mainTextColor, fontSize = 11.sp)
        LottieAnimation(composition, progress, modifier = Modifier.size(36.dp))
        Text(
            text = formatTemperature(hourlyWeather.temp, selectedIndex),
            color = mainTextColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/** One day of the daily forecast: the weekday, the condition animation and day / night temperatures. */
@Composable
fun renderDailyItem(dailyWeather: DailyWeather, selectedIndex: Int) {
    val mainTextColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_MAIN_TEXT_COLOR)
    val icon = dailyWeather.weather.getOrNull(0)?.icon ?: "01d"
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("cdo_$icon.json"))
    val progress by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)
    val day = remember(dailyWeather.dt) {
        SimpleDateFormat("EEEE", Locale.getDefault()).format(Date(dailyWeather.dt * 1000L))
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = day, color = mainTextColor, fontSize = 13.sp, modifier = Modifier.weight(1f))
        LottieAnimation(composition, progress, modifier = Modifier.size(30.dp))
        Text(
            text = formatTemperature(dailyWeather.temp.day, selectedIndex) + " / " +
                    formatTemperature(dailyWeather.temp.night, selectedIndex),
            color = mainTextColor,
            fontSize = 13.sp,
            modifier = Modifier.padding(start = 10.dp)
        )
    }
}
