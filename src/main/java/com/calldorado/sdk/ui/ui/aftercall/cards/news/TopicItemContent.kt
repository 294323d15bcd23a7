/*
 * Draws one topic chip in a lazy row as a Button. A click writes the topic into selectedCategory
 * through SelectTopicAction. That change recomposes every chip, so the selected look can move. The
 * label and check icon come from TopicChipContent.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class TopicItemContent(
    private val topics: List<String>,
    private val primaryColor: Color,
    private val unselectedColor: Color,
    private val selectedCategory: MutableState<String>,
    private val topicDisplayNames: Map<String, String>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val topic = topics[index]
        // The comparison ignores case, so a stored "Sports" selects the chip for topic "sports".
        val isSelected = selectedCategory.value.equals(topic, ignoreCase = true)

        // A selected chip is filled with primaryColor and has no border. An unselected one is
        // transparent with a 1dp border in unselectedColor.
        Button(
            onClick = remember(selectedCategory, topic) {
                // Keyed on state and topic, so the handler is rebuilt only when either one
                // changes.
                SelectTopicAction(topic, selectedCategory)
            },
            modifier = Modifier.padding(8.dp),
            elevation = null,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (isSelected) primaryColor else Color.Transparent
            ),
            border = if (isSelected) null else BorderStroke(1.dp, unselectedColor),
            shape = RoundedCornerShape(12.dp),
            contentPadding = PaddingValues(16.dp, 12.dp)
        ) {
            // The Button content lambda's RowScope receiver is passed straight to the chip
            // content.
            TopicChipContent(isSelected, unselectedColor, topicDisplayNames, topic)(this)
        }
    }
}
