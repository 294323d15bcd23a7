/*
 * Draws the weather card's content inside a constraint layout scope that the caller supplies. It
 * shows a bold one-line title, a unit drop-down beside it, a spacer in the background color, a row
 * with an icon and the current text, and a column with one entry per day. The selected unit index
 * in intState is written by the drop-down and passed to every daily entry. Picking a unit
 * therefore redraws the list with that unit.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.ui.aftercall.cards.weather.data.DailyWeather

/**
 * The three MutableState values are read during composition, so changing any of them makes this
 * content recompose.
 */
class WeatherCardContent(
    private val scope: ConstraintLayoutScope,
    private val onLayoutChanged: () -> Unit,
    private val color: Color,
    private val viewModel: WeatherViewModel,
    private val intState: MutableState<Int>,
    private val backgroundColor: Color,
    private val textState: MutableState<String>,
    private val listState: MutableState<List<DailyWeather>>
) {
    @Composable
    operator fun invoke() {
        scope.apply {
            // Clearing the scope first lets each recomposition create its references afresh.
            reset()
            // There are five references: the title and the drop-down anchor at the top, then the
            // spacer, the icon row and the daily column. Each constraint helper is given the
            // references it positions against.
            val (title, anchor, spacer, column, columnAfter) = createRefs()
            Text(
                text = stringResource(R.string.weather_card_title),
                modifier = Modifier.constrainAs(title, StartAlignConstraints(anchor)::applyConstraints),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = color,
                textAlign = TextAlign.Start,
                maxLines = 1
            )
            // Selecting an option writes the new index into intState, which the daily entries
            // below also read.
            WeatherCardDropDownMenu(
                viewModel = viewModel,
                modifier = Modifier.constrainAs(anchor, EndIconConstraints::applyConstraints),
                selectedIndex = intState.value,
                onUnitSelected = { option -> intState.value = option }
            )
            Spacer(
                modifier = Modifier.constrainAs(spacer, BelowRefConstraints(title)::applyConstraints)
                    .background(backgroundColor)
            )
            Row(
                modifier = Modifier.constrainAs(column, BelowRefFullWidthConstraints(spacer)::applyConstraints),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.weather_card_subtitle_icon),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = color
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The label reads textState during composition, so updating that state redraws the
                // label.
                Text(text = textState.value, color = color, fontSize = 12.sp, fontWeight = FontWeight.Light)
            }
            Column(
                modifier = Modifier.constrainAs(columnAfter, BetweenRefConstraints(column, title)::applyConstraints),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // One entry is drawn per DailyWeather in listState, each with the current unit
                // index. An empty list leaves the column with no children.
                listState.value.forEach { dailyWeather: DailyWeather ->
                    renderDailyItem(dailyWeather, intState.value)
                }
            }
        }
    }
}
