/*
 * A click handler that sends the selected category, read when clicked, and this row's index to
 * onTopicClick.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import androidx.compose.runtime.MutableState

class TopicClickAction(
    private val onTopicClick: (String, Int) -> Unit,
    private val index: Int,
    private val selectedCategory: MutableState<String>
) : Function0<Unit> {

    override fun invoke() {
        onTopicClick(
            selectedCategory.value,
            index
        )
    }
}
