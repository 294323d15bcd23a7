/*
 * Builds a dialog's confirm and cancel text buttons around a shared ComposeUiState. Each button
 * shows its label from resolveText uppercased, and clicking it dismisses through state.config only
 * while state.isEnabled holds. The positive button is also gated by the state map and runs every
 * registered event before the caller's onClick.
 */
package com.calldorado.sdk.ui.ui.custom

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle

class MaterialDialogButtons(private val state: ComposeUiState){
    @Composable
    fun positiveButton(
        text: String? = null,
        style: TextStyle = MaterialTheme.typography.button,
        integer: Int? = null,
        disabled: Boolean = false,
        onClick: () -> Unit = {},
    ){
        val stringRes = resolveText(integer, text).uppercase()

        // Enabled only while every entry of the state map is true
        val conditionToEnable = state.stateMap.values.all { it }
        val focusManager = LocalFocusManager.current
        val role = ButtonRole.Positive
        // Clicking dismisses only if the state and this button are both enabled, yet the events
        // and onClick run either way, in that order; an empty state map leaves the button enabled,
        // since all() is true on no entries.
        TextButton(
            onClick = {
                if (state.isEnabled && !disabled) state.config.dismiss(focusManager)
                state.eventMap.values.forEach { it.invoke() }
                onClick.invoke()
                      },
            modifier = Modifier
                .layoutId(role)
                .testTag(tag = role.value),
            enabled = conditionToEnable
        ) {
            Text(stringRes, style = style)
        }
    }

    @Composable
    fun negativeButton(
        text: String? = null,
        style: TextStyle = MaterialTheme.typography.button,
        integer: Int? = null,
        onClick: () -> Unit = {},
    ){
        val stringRes = resolveText(integer, text).uppercase()
        val focusManager = LocalFocusManager.current
        val role = ButtonRole.Negative
        // No enabled flag is passed, so this button stays clickable, and onClick runs whether or
        // not the dialog is dismissed.
        TextButton(
            onClick = {
                if (state.isEnabled) state.config.dismiss(focusManager)
                onClick.invoke()
                      },
            modifier = Modifier
                .layoutId(role)
                .testTag(tag = role.value)
        ) {
            Text(stringRes, style = style)
        }
    }

}
