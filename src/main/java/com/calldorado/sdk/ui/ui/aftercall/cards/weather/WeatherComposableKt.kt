/*
 * Builds the after-call weather UI in Jetpack Compose: a full card, a compact card, an expanded
 * screen that lists cards, and an attribution row. Both cards get a WeatherViewModel from Koin and
 * observe its weatherLiveData from a LaunchedEffect keyed on the lifecycle owner. They keep the
 * latest WeatherResponse in Compose state, then resolve a place name on Dispatchers.IO through the
 * Geocoder. All displayed values pass through formatTemperature, formatWindSpeed and
 * formatWindDirection, keyed by a unit index read from the view model. The dropdown menu writes a
 * newly chosen index both to the view model and back into the full card's state, so the setting
 * and the visible text change together.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import android.Manifest
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.Lifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.ui.CardItemsProvider
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard
import com.calldorado.sdk.ui.ui.aftercall.AfterCallNavigator
import com.calldorado.sdk.ui.ui.aftercall.BackNavigationHeader
import com.calldorado.sdk.ui.ui.aftercall.ExpandedScreen
import com.calldorado.sdk.ui.ui.aftercall.Header
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.Resource
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse
import com.calldorado.sdk.ui.ui.aftercall.composables.ColorKey
import com.calldorado.sdk.ui.ui.aftercall.composables.LocalColorMap
import com.calldorado.sdk.ui.ui.aftercall.composables.OnLifecycleEvent
import com.calldorado.sdk.ui.ui.aftercall.composables.getColor
import com.calldorado.sdk.util.hasPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.compose.get
import org.koin.androidx.compose.getViewModel
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Shared spacing for both cards, used as padding in the compact card and as ConstraintLayout
 * margins in the full card.
 */
private val cardPadding: Dp = 20.dp

/**
 * One icon-and-text row under the full card's divider; the icon takes the same main text colour as
 * the text, so both follow the colour map.
 */
@Composable
fun WeatherCardSubItem(text: String, iconRes: Int) {
    val mainTextColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_MAIN_TEXT_COLOR)
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(painter = painterResource(iconRes), contentDescription = "", modifier = Modifier.size(16.dp), tint = mainTextColor)
        Spacer(Modifier.width(4.dp))
        Text(text = text, color = mainTextColor)
    }
}

/**
 * Blocking Geocoder lookup of the first address at the coordinates, so callers run it on
 * Dispatchers.IO. It returns "locality, country" only when a location permission is granted and
 * location services are on, and the country name alone otherwise. It returns "-" when no address
 * is found or any exception is thrown, for example when the platform geocoder cannot reach its
 * backend.
 */
fun resolveLocationName(context: Context, lat: Double, lon: Double): String {
    val geocoder = Geocoder(context, Locale.getDefault())
    return try {
        // Only one result is requested; the null-or-empty check below covers both a null list and
        // an empty one.
        val addresses = geocoder.getFromLocation(lat, lon, 1)
        if (!addresses.isNullOrEmpty()) {
            val locationPermissionsGiven = context.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            // The permission and location-enabled check does not block the lookup itself; it only
            // decides whether the city part is shown.
            if (!locationPermissionsGiven || !LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)) {
                addresses[0].countryName
            } else {
                // A missing locality falls back to the bare country name, e.g. locality "Oslo" and
                // country "Norway" give "Oslo, Norway", while a null locality gives "Norway".
                addresses[0].locality?.let { "$it, ${addresses[0].countryName}" } ?: addresses[0].countryName
            }
        } else {
            "-"
        }
    } catch (ignored: Exception) {
        "-"
    }
}

/**
 * Input is in Celsius. Only index 1 converts to Fahrenheit; every other index, including 0 and 2
 * from the menu, stays Celsius. For example, 21.5 with index 1 gives 21.5*1.8+32 = 70.7, shown as
 * "71°F"; with index 0 it rounds to "22°C".
 */
fun formatTemperature(temp: Double, unitIndex: Int): String {
    val unit: String
    val tmp: Double
    if (unitIndex == 1) { // F
        unit = "°F"
        tmp = temp * 1.8 + 32
    } else {
        unit = "°C"
        tmp = temp
    }
    // roundToInt rounds to the nearest integer with ties going up, and there is no space between
    // the number and the unit.
    return "${tmp.roundToInt()}$unit"
}

/**
 * Input is in metres per second. Only index 0 keeps m/s; indices 1 and 2 both convert to mph with
 * 2.23693629 mph per m/s. For example, 5.0 becomes 11.18, shown as "11.2mph".
 */
fun formatWindSpeed(speed: Double, unitIndex: Int): String {
    val unit: String
    val tmp: Double
    if (unitIndex == 0) { // M
        unit = "m/s"
        tmp = speed
    } else {
        unit = "mph"
        tmp = speed * 2.23693629
    }
    // String.format uses the default locale, so the decimal separator may be a comma, e.g.
    // "3,5m/s".
    return "${String.format("%.1f", tmp)}$unit"
}

/** The 16-point compass direction the wind comes from: 157° gives "SSE", 350° gives "N". */
fun formatWindDirection(degrees: Int): String =
    listOf("N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW")[(degrees / 22.5).roundToInt() % 16]

/**
 * Full-screen list of the composables returned by CardItemsProvider, below a fixed header and back
 * bar. The items are fetched once and kept by remember for as long as this screen stays in
 * composition.
 */
@Composable
fun ExpandedWeatherScreen(navigator: AfterCallNavigator, onBack: () -> Unit) {
    val itemsProvider: CardItemsProvider = get()
    val bgColor = LocalColorMap.current.getColor(ColorKey.EX_AC_BG_COLOR)
    val items = remember { itemsProvider.getItems() }
    val listState = rememberLazyListState()
    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // offset change.
    val isScrolled by remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }
    // This call sits in the composition body, so it runs on every recomposition of this function
    // while the list is scrolled past its first item, not just once.
    if (isScrolled) {
        navigator.onContentScrolled()
    }
    // On ON_DESTROY the navigator is told which expanded screen went away.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_DESTROY -> navigator.onExpandedScreenDestroyed(ExpandedScreen.EXPANDED_WEATHER_SCREEN)
            else -> {}
        }
    }

    Column(
            Modifier
                    .fillMaxSize()
                    .background(bgColor),
            horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Header(navigator, 0.dp)
        BackNavigationHeader(stringResource(R.string.cdo_weather_screen_title), onBack)

        // weight(1f, false) lets the list use at most the height left under the headers without
        // stretching to fill it when the content is shorter.
        LazyColumn(
                modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .weight(1f, false)
                        .background(bgColor),
                state = listState,
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each entry is invoked in place as a composable.
            items(items) { item ->
                item()
            }
        }
    }
}

/**
 * Attribution row with an image and two text segments. Taps on the row or on the plain segment run
 * onClick, while taps on the tagged link segment open a URI built from a string resource.
 */
@Composable
fun WeatherAttribution(onClick: (() -> Unit)? = null) {
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // The string is read once through the Context because the click handler runs outside
    // composition, where stringResource cannot be called.
    val weatherString = remember { context.getString(R.string.R) }
    val bgColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_BG_COLOR)
    val mainTextColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_MAIN_TEXT_COLOR)
    val linkColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_ATTRIBUTION_LINK_COLOR)
    Row(
            modifier = Modifier
                    .fillMaxWidth()
                    .background(bgColor)
                    .padding(start = 26.dp, end = 26.dp)
                    .clickable { onClick?.invoke() },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(R.drawable.T), contentDescription = "", modifier = Modifier.size(33.dp, 14.dp))
        val attributionText = buildAnnotatedString {
            withStyle(SpanStyle(color = mainTextColor, fontSize = 9.sp)) {
                // The "text" tag is never looked up; only the "url" tag matters to the click
                // handler.
                pushStringAnnotation("text", "text")
                // Two spaces separate the plain segment from the link segment.
                append(stringResource(R.string.cdo_weather_attribution) + "  ")
            }
            // The link segment differs from the plain one only by colour and by the "url"
            // annotation pushed here.
            withStyle(SpanStyle(color = linkColor, fontSize = 9.sp)) {
                pushStringAnnotation("url", "url")
                append(stringResource(R.string.R))
            }
        }
        ClickableText(
                text = attributionText,
                modifier = Modifier.padding(start = 26.dp)
        ) { offset ->
            // Only the link part opens the page, the rest behaves like the row
            if (attributionText.getStringAnnotations("url", offset, offset).firstOrNull() != null) {
                uriHandler.openUri(weatherString)
            } else {
                onClick?.invoke()
            }
        }
    }
}

/**
 * Full 180dp card: the weather animation on the start side, then temperature, unit menu, location,
 * a divider and the wind and rain rows. All values come from weatherData and locationName, which
 * the observer below fills in.
 */
@Composable
fun WeatherCard(onClick: (() -> Unit)? = null) {
    val context = LocalContext.current
    val viewModel: WeatherViewModel = getViewModel()

    // Kept as a State object rather than a delegate, because the observer and the layout both read
    // and write it through .value.
    val weatherData = remember { mutableStateOf<WeatherResponse?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    var isError by remember { mutableStateOf(false) }
    var isEmpty by remember { mutableStateOf(false) }
    var locationName by remember { mutableStateOf("-") }
    val scope = rememberCoroutineScope()
    // Seeded once from viewModel.units; after that it changes only through the menu callback, so a
    // unit change made elsewhere does not reach a card that is already composed.
    var unitIndex: Int by remember { mutableStateOf(viewModel.units) }

    val animationBoxColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_WEATHER_ANIMATION_BOX_BG_COLOR)
    val bgColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_BG_COLOR)
    val mainTextColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_MAIN_TEXT_COLOR)
    val dividerColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_DIVIDER_COLOR)

    val owner = LocalLifecycleOwner.current
    // Keyed on the owner, so the observer is registered once per owner on the main thread;
    // LiveData removes it when that owner is destroyed and delivers the current value as soon as
    // the owner is active.
    LaunchedEffect(owner) {
        viewModel.weatherLiveData.observe(owner) {
            when (it) {
                is Resource.Value -> {
                    // Value and Success both store the response and differ only in the isEmpty
                    // flag they set.
                    weatherData.value = it.value
                    isEmpty = false
                }
                is Resource.Failure ->
                            isLoading = true
                is Resource.Loading ->
                            isError = true
                is Resource.Success -> {
                    weatherData.value = it.value
                    isEmpty = true
                }
            }

            // This runs after every emission, including ones that do not carry data, so an earlier
            // response triggers another lookup with the same coordinates. If lookups overlap, the
            // one that finishes last sets the text. The scope belongs to the composition, so a
            // lookup still running when the card leaves is cancelled and its result dropped.
            weatherData.value?.let { data ->
                scope.launch {
                    locationName = withContext(Dispatchers.IO) { resolveLocationName(context, data.lat, data.lon) }
                }
            }
        }
    }

    AftercallCard {
        val cardModifier = Modifier
                .fillMaxWidth()
                .height(180.dp)
                .background(bgColor)
                .clickable { onClick?.invoke() }
        // The animation box is pinned to the start, top and bottom, and every text element is
        // placed relative to its end edge or to the temperature text.
        ConstraintLayout(modifier = cardModifier) {
            val (animationBox, temperatureText, locationText, unitsMenu, divider, subItems) = createRefs()
            val current = weatherData.value?.current
            // Falls back to "01d" when there is no data yet or the weather list is empty, and
            // selects the asset "cdo_01d.json".
            val icon = current?.weather?.getOrNull(0)?.icon ?: "01d"
            // The composition is keyed on the asset spec, so a new icon loads a new file; until
            // loading finishes the composition is null and nothing is drawn.
            val composition by rememberLottieComposition(LottieCompositionSpec.Asset("cdo_$icon.json"))
            val progress by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)

            Box(
                    modifier = Modifier
                            .constrainAs(animationBox) {
                                start.linkTo(parent.start)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            }
                            .size(180.dp)
                            .background(animationBoxColor),
                    contentAlignment = Alignment.Center
            ) {
                LottieAnimation(composition, progress, modifier = Modifier.size(100.dp))
            }
            // Before data arrives the temperature falls back to 0.0, shown as "0°C", or as "32°F"
            // with index 1.
            Text(
                    text = formatTemperature(current?.temp ?: 0.0, unitIndex),
                    modifier = Modifier.constrainAs(temperatureText) {
                        start.linkTo(animationBox.end, margin = cardPadding)
                        top.linkTo(parent.top, margin = cardPadding)
                    },
                    color = mainTextColor,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Bold
            )
            // The callback writes the local unitIndex, so the temperature and wind texts recompose
            // with the new units at once.
            WeatherCardDropDownMenu(
                    viewModel,
                    Modifier.constrainAs(unitsMenu) {
                        end.linkTo(parent.end, margin = cardPadding)
                        top.linkTo(parent.top, margin = cardPadding)
                    },
                    unitIndex
            ) { unitIndex = it }
            // Shows "-" until the first geocoder lookup finishes.
            Text(
                    text = locationName,
                    modifier = Modifier.constrainAs(locationText) {
                        start.linkTo(temperatureText.start)
                        top.linkTo(temperatureText.bottom)
                    },
                    color = mainTextColor,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
            )
            // fillToConstraints stretches the divider from the animation box's end to the parent's
            // end.
            Divider(
                    modifier = Modifier.constrainAs(divider) {
                        start.linkTo(animationBox.end)
                        end.linkTo(parent.end)
                        top.linkTo(locationText.bottom, margin = 8.dp)
                        width = Dimension.fillToConstraints
                    },
                    color = dividerColor
            )
            Column(
                    modifier = Modifier.constrainAs(subItems) {
                        start.linkTo(temperatureText.start)
                        top.linkTo(divider.bottom, margin = 8.dp)
                    }
            ) {
                WeatherCardSubItem(formatWindSpeed(current?.windSpeed ?: 0.0, unitIndex), R.drawable.C)
                // Only the first hourly entry is used, and pop is treated as a fraction: 0.35
                // gives "35%", and a missing entry gives "0%".
                val pop = weatherData.value?.hourly?.getOrNull(0)?.pop ?: 0.0
                WeatherCardSubItem("${(pop * 100).roundToInt()}%", R.drawable.A)
            }
        }
    }
}

/**
 * Unit picker. The index of each label is the contract that formatTemperature and formatWindSpeed
 * depend on. Index 2, "°C, mph", works because temperature converts only for index 1 and wind
 * converts for every index except 0. A null selectedIndex leaves every label in normal weight.
 */
@Composable
fun WeatherCardDropDownMenu(viewModel: WeatherViewModel, modifier: Modifier, selectedIndex: Int?, onUnitSelected: (Int) -> Unit) {
    val headerTextColor = LocalColorMap.current.getColor(ColorKey.EX_AC_HEADER_TEXT_COLOR)
    val mainTextColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_MAIN_TEXT_COLOR)
    val headerBgColor = LocalColorMap.current.getColor(ColorKey.EX_AC_HEADER_BG_COLOR)
    var expanded by remember { mutableStateOf(false) }
    val units = listOf("°C, m/s", "°F, mph", "°C, mph")

    // The clip rounds the tap area of the icon; the menu below is a popup, so the clip does not
    // affect it.
    Box(
            modifier = modifier
                    .clip(RoundedCornerShape(32.dp))
    ) {
        Image(
                painter = painterResource(R.drawable.G),
                contentDescription = "",
                modifier = Modifier
                        .clickable { expanded = true },
                colorFilter = ColorFilter.tint(mainTextColor)
        )
        // The theme's medium shape is overridden only around the menu, because the Material
        // dropdown surface takes its shape from shapes.medium.
        MaterialTheme(shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(16.dp))) {
            DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier
                            .size(150.dp, 160.dp)
                            .background(headerBgColor)
            ) {
                // On selection the index is stored in the view model first, then handed to the
                // caller, and the menu is closed last.
                units.forEachIndexed { index, s ->
                    DropdownMenuItem(
                            onClick = {
                                viewModel.setUnits(index)
                                onUnitSelected(index)
                                expanded = false
                            }
                    ) {
                        Text(
                                text = s,
                                fontWeight = if (index == selectedIndex) FontWeight.Bold else FontWeight.Normal,
                                fontSize = 14.sp,
                                color = headerTextColor
                        )
                    }
                }
            }
        }
    }
}

/**
 * Compact card that observes data the same way as the full card. It shows the description,
 * location, feels-like temperature, wind with direction, rain chance and the attribution row. It
 * has no unit menu.
 */
@Composable
fun WeatherCardMini(onClick: (() -> Unit)?) {
    val context = LocalContext.current
    val viewModel: WeatherViewModel = getViewModel()

    val weatherData = remember { mutableStateOf<WeatherResponse?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    var isError by remember { mutableStateOf(false) }
    var isEmpty by remember { mutableStateOf(false) }
    var locationName by remember { mutableStateOf("-") }
    val scope = rememberCoroutineScope()
    // A read-only delegate: the units are read once, when the card is first composed, and never
    // change inside this instance.
    val unitIndex: Int by remember { mutableStateOf(viewModel.units) }

    val bgColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_BG_COLOR)
    val mainTextColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_MAIN_TEXT_COLOR)
    val dividerColor = LocalColorMap.current.getColor(ColorKey.AC_CARD_DIVIDER_COLOR)

    val owner = LocalLifecycleOwner.current
    LaunchedEffect(owner) {
        viewModel.weatherLiveData.observe(owner) {
            when (it) {
                is Resource.Value -> {
                    weatherData.value = it.value
                    isEmpty = false
                }
                is Resource.Failure ->
                        isLoading = true
                is Resource.Loading ->
                        isError = true
                is Resource.Success -> {
                    weatherData.value = it.value
                    isEmpty = true
                }
            }

            weatherData.value?.let { data ->
                scope.launch {
                    locationName = withContext(Dispatchers.IO) { resolveLocationName(context, data.lat, data.lon) }
                }
            }
        }
    }
    // As on the full card, getOrNull keeps an empty weather list from throwing and falls back to
    // the default icon.
    val icon = weatherData.value?.current?.weather?.getOrNull(0)?.icon ?: "01d"
    // The composition is loaded outside AftercallCard here, with the same asset naming and "01d"
    // fallback as the full card.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("cdo_$icon.json"))
    val progress by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)

    AftercallCard {
        Column(
                modifier = Modifier
                        .wrapContentHeight()
                        .background(bgColor)
                        .clickable { onClick?.invoke() }
        ) {
            Row(
                    modifier = Modifier
                            .fillMaxWidth()
                            .height(70.dp),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                LottieAnimation(
                        composition,
                        progress,
                        modifier = Modifier
                                .padding(start = cardPadding)
                                .size(50.dp)
                                .aspectRatio(1f)
                )
                Text(
                        text = formatTemperature(weatherData.value?.current?.temp ?: 0.0, unitIndex),
                        modifier = Modifier.padding(start = cardPadding),
                        color = mainTextColor,
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                )
                // weight(1f) gives this column the width left between the temperature and the
                // trailing icon, so a long description is ellipsized rather than pushing the icon
                // out.
                Column(
                        modifier = Modifier
                                .padding(start = cardPadding)
                                .weight(1f)
                ) {
                    // Without data a string resource is shown; with data but no description the
                    // text is "-". The first letter is upper-cased, e.g. "light rain" becomes
                    // "Light rain".
                    val description = if (weatherData.value == null) {
                        stringResource(R.string.e0)
                    } else {
                        weatherData.value?.current?.weather?.getOrNull(0)?.description
                                ?.replaceFirstChar { it.uppercase() } ?: "-"
                    }
                    Text(
                            text = description,
                            color = mainTextColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                    )
                    Text(
                            text = locationName,
                            color = mainTextColor,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Light
                    )
                }
                Image(
                        painter = painterResource(R.drawable.i),
                        contentDescription = "",
                        modifier = Modifier
                                .padding(end = 18.dp)
                                .size(24.dp),
                        colorFilter = ColorFilter.tint(mainTextColor)
                )
            }
            Divider(
                    modifier = Modifier
                            .height(0.5.dp)
                            .fillMaxWidth()
                            .padding(start = 15.dp, end = 15.dp),
                    color = dividerColor
            )
            // SpaceBetween spreads the feels-like, wind and rain groups across the full width.
            Row(
                    modifier = Modifier
                            .height(36.dp)
                            .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
            ) {
                val feelsLike = weatherData.value?.current?.feelsLike ?: 0.0
                // The label resource and the formatted value are joined with no separator, so any
                // spacing has to come from the resource.
                Text(
                        text = stringResource(R.string.Z) + formatTemperature(feelsLike, unitIndex),
                        modifier = Modifier.padding(start = cardPadding),
                        color = mainTextColor,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                )
                Row {
                    Image(
                            painter = painterResource(R.drawable.C),
                            contentDescription = "",
                            modifier = Modifier.size(18.dp),
                            colorFilter = ColorFilter.tint(mainTextColor)
                    )
                    val windSpeed = weatherData.value?.current?.windSpeed ?: 0.0
                    // A missing direction defaults to 0, which reads as "N". For example, 200°
                    // gives 200/22.5 = 8.89, rounded to 9, which is "SSW"; with 5.0 m/s and index
                    // 0 the text reads "5.0m/s SSW".
                    val windDeg = weatherData.value?.current?.windDeg ?: 0
                    Text(
                            text = formatWindSpeed(windSpeed, unitIndex) + " " + formatWindDirection(windDeg),
                            color = mainTextColor,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                    )
                }
                Row {
                    Image(
                            painter = painterResource(R.drawable.A),
                            contentDescription = "",
                            modifier = Modifier.size(18.dp),
                            colorFilter = ColorFilter.tint(mainTextColor)
                    )
                    // As on the full card, the first hourly pop is treated as a fraction and shown
                    // as a rounded percentage.
                    val pop = weatherData.value?.hourly?.getOrNull(0)?.pop ?: 0.0
                    Text(
                            text = "${(pop * 100).roundToInt()}%",
                            modifier = Modifier.padding(end = cardPadding),
                            color = mainTextColor,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                    )
                }
            }
            // Taps on the attribution row or its plain text forward to the card's onClick, so they
            // act like taps on the card itself.
            WeatherAttribution { onClick?.invoke() }
        }
    }
}
