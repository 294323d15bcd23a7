/*
 * A no-argument callback that sets the wrapped Boolean state to false when invoked.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.MutableState

import kotlin.Unit

internal class ClearFlagAction(private val state: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        state.value = false
    }
}
