/*
 * Renders one settings row for a PreferenceItem as a Material ListItem with a bold title in the
 * settings text colour, an optional summary line and an optional trailing composable. The row uses
 * one of two layouts, chosen by the item's own summary. Tap and long-press both go through
 * combinedClickable. When callers pass no handlers, the row falls back to handler objects that do
 * nothing.
 */
package com.calldorado.sdk.ui.ui.settings.composables

import androidx.compose.foundation.combinedClickable
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import com.calldorado.app.fragments.settings.widget.StatusWrapper
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.model.datastore.Preference.PreferenceItem

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun textPreferenceWidget(
    preference: PreferenceItem,
    summary: String? = null,
    onClick: () -> Unit = NoOpClickAction,
    onLongClick: () -> Unit = NoOpLongClickAction,
    secondaryContent: (@Composable () -> Unit)? = null

) {
    StatusWrapper(isEnabled = true) {

        // Only preference.summary chooses the layout: if it is null or empty, no secondary line is
        // drawn, so a summary argument passed in is not shown either.
        if (preference.summary.isNullOrEmpty()) {

            // When isSingleLineTitle is true the title is capped at one line; otherwise maxLines
            // is Int.MAX_VALUE, so the title can wrap to any number of lines.
            ListItem(text = {
                Text(
                    preference.title,
                    maxLines = if (preference.isSingleLineTitle) 1 else Int.MAX_VALUE,
                    color = colorResource(R.color.settings_text_color),
                    fontWeight = FontWeight.Bold
                )
            }, modifier = Modifier.combinedClickable(
                onClick = { onClick() },
                enabled = true,
                onLongClick = { onLongClick() }
            )
                , singleLineSecondaryText = false
                , trailing = secondaryContent
            )

        } else {
            ListItem(
                text = {
                    Text(
                        preference.title,
                        maxLines = if (preference.isSingleLineTitle) 1 else Int.MAX_VALUE,
                        color = colorResource(R.color.settings_text_color),
                        fontWeight = FontWeight.Bold
                    )
                },
                secondaryText = {
                    // An explicitly given summary takes precedence over the preference's own one
                    Text(summary ?: preference.summary, color = colorResource(R.color.settings_text_color))
                },
                modifier = Modifier.combinedClickable(
                    enabled = true,
                    onClick = { onClick() },
                    onLongClick = onLongClick

                ),
                trailing = secondaryContent
            )
        }
    }
}


/**
 * These singleton objects implement the function type directly, so they can serve as default click
 * and long-click handlers that do nothing when invoked.
 */
private object NoOpClickAction : () -> Unit {
    override fun invoke() {
    }
}
private object NoOpLongClickAction : () -> Unit {
    override fun invoke() {
    }
}
