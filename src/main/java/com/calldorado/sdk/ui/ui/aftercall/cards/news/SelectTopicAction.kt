/*
 * A click handler that makes the given topic the selected category by writing it into shared
 * state.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import androidx.compose.runtime.MutableState

class SelectTopicAction(
    private val topic: String,
    private val selectedCategory: MutableState<String>
) : Function0<Unit> {

    override fun invoke() {
        selectedCategory.value = topic
    }
}
