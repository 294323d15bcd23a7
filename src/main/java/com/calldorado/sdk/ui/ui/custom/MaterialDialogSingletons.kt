/*
 * Keeps one shared empty button-scope lambda that adds no buttons.
 */
package com.calldorado.sdk.ui.ui.custom

import androidx.compose.runtime.Composable

internal object MaterialDialogSingletons {
    val lambda1: @Composable MaterialDialogButtons.() -> Unit = {}
}
