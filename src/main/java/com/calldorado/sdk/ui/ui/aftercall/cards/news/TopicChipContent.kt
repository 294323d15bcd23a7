/*
 * Draws the inside of one topic chip. A check icon appears first only when the chip is selected.
 * The label shows the topic's display name. The Button in TopicItemContent calls it with its
 * RowScope.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

class TopicChipContent(
    private val isSelected: Boolean,
    private val unselectedColor: Color,
    private val topicDisplayNames: Map<String, String>,
    private val topic: String
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // The icon is tinted with unselectedColor, so it matches the label color in both states.
        if (isSelected) {
            Image(
                imageVector = Icons.Default.Check,
                contentDescription = "selected",
                colorFilter = ColorFilter.tint(unselectedColor)
            )
        }
        // A topic with no entry in topicDisplayNames shows its raw string, for example "sports"
        // stays "sports".
        Text(
            text = topicDisplayNames[topic] ?: topic,
            color = unselectedColor,
            style = TextStyle(letterSpacing = 0.sp)
        )
    }
}
