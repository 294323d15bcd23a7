/*
 * Lays out a weather card inside a ConstraintLayout scope: a bold one-line title, a dropdown menu
 * at the end edge, a spacer used as a divider under the title, and a horizontal list of hourly
 * entries below it. selectedIndex is shared state that the dropdown writes and every hourly item
 * reads, so picking an option recomposes the list. The hourly entries come from weatherState, and
 * a null response or null hourly data shows an empty list.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.calldorado.sdk.R
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.WeatherResponse

@Composable
fun ConstraintLayoutScope.WeatherCardConstraintContent(
    onHelpersChanged: () -> Unit,
    textColor: Color,
    viewModel: WeatherViewModel,
    selectedIndex: MutableState<Int>,
    backgroundColor: Color,
    weatherState: MutableState<WeatherResponse?>
) {

    // This body runs again on each recomposition, so the scope is reset before the refs are
    // created anew.
    reset()
    val (card, hourlyWeatherListView, divider, weatherCardDropDownMenu) = createRefs()
    Text(stringResource(id = R.string.a0), modifier = Modifier
        .constrainAs(card) {
            start.linkTo(parent.start, 10.dp)
            top.linkTo(parent.top, 10.dp)
            // Ending the title at the menu's start and filling to constraints keeps it from
            // running under the menu; maxLines of 1 cuts longer text.
            end.linkTo(weatherCardDropDownMenu.start)
            width = Dimension.fillToConstraints
        }, color = textColor, fontSize = 14.sp, fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Start, maxLines = 1
    )



    WeatherCardDropDownMenu(viewModel, Modifier.constrainAs(weatherCardDropDownMenu) {
        end.linkTo(parent.end)
        height = Dimension.fillToConstraints

    }, selectedIndex.value, {
        // Writing the shared state here is what changes the selection that the hourly items read.
        selectedIndex.value = it
    })


    Spacer(
        Modifier
            .constrainAs(divider) {
                top.linkTo(card.bottom, 5.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.matchParent
            }
            .background(backgroundColor)

    )



    // The filter turns dt seconds into milliseconds: dt 100 becomes 100000 ms and is kept only if
    // it is not earlier than the current time. Each row takes 0.15384616 of the list's width, so
    // about 6.5 rows fit across.
    LazyRow(
        modifier = Modifier.constrainAs(hourlyWeatherListView) {
            start.linkTo(parent.start, 10.dp)
            end.linkTo(parent.end, 10.dp)
            top.linkTo(divider.bottom)
            bottom.linkTo(parent.bottom)
            width = Dimension.matchParent
        },
    ) {

        // Upcoming hours only, at most 24 of them
        weatherState.value?.hourly?.let { hourly ->
            items(hourly.filter { item ->
                return@filter item.dt * 1000L >= System.currentTimeMillis()
            }.take(24)) { item ->

                Row(
                    modifier = Modifier.fillParentMaxWidth(.15384616f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    WeatherCardHourlyListItemView(
                        hourlyWeather = item,
                        selectedIndex = selectedIndex.value
                    )
                }

            }
        }
    }




}
