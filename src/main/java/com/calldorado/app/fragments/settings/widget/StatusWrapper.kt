package com.calldorado.app.fragments.settings.widget

import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/** Shows [content] at full strength when enabled and dimmed when disabled. */
@Composable
fun StatusWrapper(isEnabled: Boolean, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalContentAlpha provides if (isEnabled) ContentAlpha.high else ContentAlpha.disabled) {
        content()
    }
}
