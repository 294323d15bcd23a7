package com.calldorado.sdk.ui.ui.wic

import androidx.compose.runtime.MutableState

/** Resets the given state to false, whatever value it is called with. */
internal class DismissStateLambda(
    private val state: MutableState<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // The passed value is ignored, so any call sets the state to false.
        state.value = false
    }
}
