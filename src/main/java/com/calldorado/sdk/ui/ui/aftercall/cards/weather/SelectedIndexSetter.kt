/*
 * Acts as a callback that stores the picked index in shared state, so composables reading
 * selectedIndex recompose with it.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class SelectedIndexSetter(
    private val selectedIndex: MutableState<Int>
) : Lambda<Unit>(1), (Int) -> Unit {

    override fun invoke(index: Int) {
        selectedIndex.value = index
    }
}
