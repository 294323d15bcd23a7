/*
 * Holds a stored composable lambda that lays out a Row whose only child is a Spacer with weight
 * 1f. The weight comes from RowScope, so the Spacer takes the row's remaining width, and nothing
 * visible is drawn.
 */
package com.calldorado.sdk.ui.util.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object PreferenceEnabledStatusComposables {

    val composableContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
