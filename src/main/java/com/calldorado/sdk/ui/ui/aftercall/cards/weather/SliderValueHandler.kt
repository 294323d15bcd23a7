/*
 * Callback that stores each reported slider value in the given state, replacing the previous one.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.MutableState

class SliderValueHandler(private val state: MutableState<Int?>, ) : (Int) -> Unit {

    override fun invoke(value: Int) {
        state.value = value
    }
}
