/*
 * Animates a lazy list to the given topic's position in topics, suspending until the scroll ends,
 * so it needs a coroutine.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import androidx.compose.foundation.lazy.LazyListState

class ScrollToTopicAction(
    private val listState: LazyListState,
    private val topics: List<String>,
    private val topic: String
) {

    suspend operator fun invoke() {
        listState.animateScrollToItem(topics.indexOf(topic))
    }
}
