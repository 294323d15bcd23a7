/*
 * Stores each chosen option in the shared state, so anything that reads that state recomposes.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.MutableState

internal class SelectionStateUpdater(
    private val state: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(option: Int) {
        state.value = option
    }
}
