/*
 * Renders a GenericCard whose title and subtitle are read from string resources through the
 * composition's context, and passes it a trailing lambda that starts SettingsActivity.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.settings

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.ui.aftercall.composables.GenericCard
import com.calldorado.sdk.ui.ui.settings.SettingsActivity

@Composable
public fun SettingsCard() {
    val context = LocalContext.current
    GenericCard(
        title = context.getString(R.string.u),
        subtitle = context.getString(R.string.t),
        icon = R.drawable.u
    ) {
        // The explicit intent names SettingsActivity directly and is started from the context that
        // LocalContext supplies.
        val intent = Intent(context, SettingsActivity::class.java)
        context.startActivity(intent)
    }
}
