/*
 * Compose pieces of the settings list: a bold group title, a row for each preference item, and a
 * centred message line. Switch rows keep a local checked state, seeded from PreferenceStore, and
 * write every change straight back under the key's name. Text rows pass their click handlers on to
 * textPreferenceWidget, and divider items draw a plain Divider.
 */
package com.calldorado.sdk.ui.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calldorado.sdk.R
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.model.datastore.Preference.PreferenceGroup
import com.calldorado.sdk.ui.model.datastore.Preference.PreferenceItem
import com.calldorado.sdk.ui.ui.settings.composables.textPreferenceWidget

@Composable
fun PreferenceGroupTitle(group: PreferenceGroup) {
    Text(
        text = group.title,
        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp),
        color = colorResource(R.color.settings_text_color),
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * One settings row. A switch reads and writes the SDK preferences (cdo_preferences) under its
 * key's name, which is where AfterCallConfig reads it.
 */
@Composable
fun PreferenceItemContent(item: PreferenceItem, preferenceStore: PreferenceStore) {
    when (item) {
        is PreferenceItem.SwitchPreference -> {
            val key = item.datastoreKey.key.name
            // The remember block reads the store only when the row enters the composition. A value
            // stored elsewhere while the row is shown is not reflected until the row is composed
            // anew.
            val checked = remember { mutableStateOf(preferenceStore.getBoolean(key, item.datastoreKey.defaultValue)) }
            // Tapping the row and toggling the switch both flip the state and persist it, so
            // either path keeps the store and the switch in step.
            textPreferenceWidget(
                preference = item,
                onClick = {
                    checked.value = !checked.value
                    preferenceStore.putBoolean(key, checked.value)
                }
            ) {
                Switch(
                    checked = checked.value,
                    enabled = item.enabled,
                    onCheckedChange = {
                        checked.value = it
                        preferenceStore.putBoolean(key, it)
                    }
                )
            }
        }
        is PreferenceItem.TextPreference ->
            textPreferenceWidget(preference = item, onClick = item.onClick, onLongClick = item.onLongClick)
        is PreferenceItem.DividerPreference -> Divider()
    }
}

@Composable
fun RowHolder(message: String) {
    Text(
        text = message,
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        color = colorResource(R.color.settings_text_color),
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}
