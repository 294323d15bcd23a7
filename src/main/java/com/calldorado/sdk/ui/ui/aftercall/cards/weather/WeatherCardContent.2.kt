/*
 * Lays out the aftercall weather card inside a ConstraintLayoutScope supplied by the caller. It
 * shows an animated Lottie icon with the current and feels-like temperatures, a condition title
 * beside a unit drop-down menu, a separator line, a row with the title state, and a column of
 * wind, forecast probability, pressure and humidity figures. Every figure is read through the
 * weatherData state and formatted with unitIndex, so invoke must run inside composition, where
 * those reads subscribe it to both states. Missing data fall back to zeros or a placeholder
 * string. Constraints are reset and rebuilt on each call, and onLayoutChanged fires only when the
 * scope's helper hash has changed afterwards.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse

import kotlin.math.roundToInt

class WeatherCardContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onLayoutChanged: () -> Unit,
    private val viewModel: WeatherViewModel,
    private val unitIndex: MutableState<Int>,
    private val backgroundColor: Color,
    private val textColor: Color,
    private val spacerColor: Color,
    private val weatherData: MutableState<WeatherResponse?>,
    private val title: MutableState<String>){

    @Composable
     operator fun invoke() {
        with(scope) {
            // The snapshot is taken before reset so the check at the end can tell whether
            // redefining references and guidelines changed the helper set.
            val helpersHashCode = scope.helpersHashCode
            // Clear the constraints of the previous composition before defining them again
            scope.reset()

            // There are nine references for the card's parts. motionLayout names the anchor the
            // drop-down menu is constrained to, and both the title and the separator are
            // positioned from it.
            val (
                icon,
                boldTemperatureLine,
                subtitle,
                title,
                cardContainer,
                line,
                description,
                extraList,
                motionLayout) = createRefs()
            // This vertical guideline sits 100dp from the start edge. The container and icon are
            // constrained against it, and the title starts 16dp past it.
            val guidelineTop = createGuidelineFromStart(100.dp)

            // The asset name comes from the first current condition's icon: an icon value of abc
            // loads cdo_abc.json. When the data, current, conditions or icon is null, it loads
            // cdo_01d.json.
            val composition by rememberLottieComposition(
                spec = LottieCompositionSpec.Asset(
                    "cdo_${
                        getWeatherData(weatherData)?.current?.conditions?.get(0)?.icon
                            ?: "01d"
                    }.json"
                )
            )

            // Int.MAX_VALUE iterations keep the animation looping for as long as the card stays
            // composed.
            val lottieProgress by animateLottieCompositionAsState(composition = composition, iterations = Int.MAX_VALUE)

            val selectedIndex = getIntState(unitIndex)
            val menuAnchor = Modifier.constrainAs(motionLayout, CornerIconConstraints)


            // The menu receives unitIndex's current value and a SelectedIndexSetter built on the
            // same state. The temperature and wind texts below also read unitIndex.
            WeatherCardDropDownMenu(viewModel, menuAnchor, selectedIndex, SelectedIndexSetter(unitIndex))


            Box(modifier = Modifier.constrainAs(cardContainer, FillExceptEndConstraints(guidelineTop))
                    .background(backgroundColor))


            val animation = Modifier
                .constrainAs(icon, StartAfterAnchorConstraints(guidelineTop))
                .aspectRatio(1f)

            LottieAnimation(composition, lottieProgress, modifier = animation)

            // A missing temperature is formatted as 0.0 in the selected unit instead of leaving
            // the line empty.
            val tempText = formatTemperature(
                getWeatherData(weatherData)?.current?.temperature ?: 0.0,
                getIntState(unitIndex)
            )
            Text(
                text = tempText,
                modifier = Modifier.constrainAs(boldTemperatureLine, MatchRefSpanConstraints(icon)),
                color = this@WeatherCardContent.textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // The text has two lines: the localized label, a newline, then the feels-like value
            // formatted with the same unit index as the main temperature.
            val feelsLikeText = buildString {
                append(stringResource(R.string.Z))
                append("\n")
                append(formatTemperature(getWeatherData(weatherData)?.current?.feelsLike ?: 0.0, getIntState(unitIndex)))
            }
            Text(
                text = feelsLikeText, modifier = Modifier
                    .constrainAs(
                        subtitle,
                        MatchRefSpanBelowConstraints(boldTemperatureLine)
                    ),
                color = this@WeatherCardContent.textColor,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )

            val isLoading = getWeatherData(weatherData)
            // With no response yet, the title shows the e0 string resource. Otherwise it shows the
            // first condition's description with its first character upper-cased, so light rain
            // becomes Light rain.
            val locationText = if (isLoading == null) stringResource(R.string.e0)
            else getWeatherData(weatherData)?.current
                ?.conditions?.get(0)?.description
                .toString()
                .replaceFirstChar { it.uppercase() }


            // The title stretches from 16dp past the guideline to 4dp before the menu anchor,
            // rests on top of the separator, and ellipsizes at one line. The separator itself
            // starts at the title's start and hangs 3dp below the menu anchor, so the title
            // follows the menu's position.
            Text(
                text = locationText, modifier = Modifier
                    .constrainAs(title) {
                        start.linkTo(guidelineTop, 16.dp)
                        end.linkTo(motionLayout.start, 4.dp)
                        bottom.linkTo(line.top)
                        width = Dimension.fillToConstraints
                    },
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Separator line
            Spacer(Modifier.constrainAs(line,
                ConstrainSpacerBlock(title, motionLayout))
                .background(spacerColor))

            val descriptionModifier = Modifier
                .constrainAs(description, TopBelowRefConstraints(line))

            Row(
                modifier = descriptionModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painter = painterResource(R.drawable.z),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = this@WeatherCardContent.textColor
                )

                Spacer(modifier = Modifier.width(4.dp))

                Text(
                    text = getTitle(this@WeatherCardContent.title),
                    color = this@WeatherCardContent.textColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Light
                )
            }

            // SpaceEvenly spreads the four figure rows over the height that the constraints built
            // from line and description leave.
            val extraListModifier = Modifier.constrainAs(extraList, BetweenRefsConstraints(line, description))

            Column(
                modifier = extraListModifier,
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start
            ) {
                // The wind line holds the localized label, the speed formatted for the selected
                // unit, then the direction derived from windDeg. Missing values use 0.
                readComposition(stringResource(R.string.V0) + ": " + formatWindSpeed( getWeatherData(weatherData)?.current?.windSpeed ?: 0.0,
                    getIntState(unitIndex)
                ) + " " + formatWindDirection(getWeatherData(weatherData)?.current?.windDeg ?: 0), R.drawable.C)



                // Only the first forecast's probability is used, scaled to a percentage and
                // rounded, so 0.42 gives 42%. A missing or empty forecast list shows 0%.
                readComposition(stringResource(R.string.T) + ": " + (((getWeatherData(weatherData)
                    ?.forecasts?.getOrNull(0)?.probability ?: 0.0) * 100)
                    .roundToInt()).toString() + "%" , R.drawable.A)



                // Pressure and humidity are appended unconverted with a fixed suffix, and absent
                // values show 0.
                readComposition(stringResource(R.string.q0) + ": " + (getWeatherData(weatherData)
                    ?.current?.pressure ?: 0) + "hPa" , R.drawable.B)


                readComposition (stringResource(R.string.b0) + ": " + (getWeatherData(weatherData)
                    ?.current?.humidity ?: 0) + "%", R.drawable.y)

            }


            // The callback fires only when defining references and guidelines changed the helper
            // hash, not on every recomposition.
            if (scope.helpersHashCode != helpersHashCode) {
                this@WeatherCardContent.onLayoutChanged()
            }
        }
    }

}
