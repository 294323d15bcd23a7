/*
 * The top section depends on isExpanded and the collapsed setting, while the divider and the
 * native view depend on the native-field setting.
 */
package com.calldorado.sdk.ui.ui.wic

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.calldorado.sdk.ui.ui.CardSettings
import com.calldorado.sdk.ui.ui.aftercall.AfterCallNavigator
import com.calldorado.sdk.ui.ui.aftercall.cards.native_field.NativeView

/** Column content of the WIC card: expanded or collapsed section, optional divider and native field. */
class WicCardContent(
    private val isExpanded: Boolean,
    private val navigator: AfterCallNavigator,
    private val onAction: () -> Unit,
    private val settings: CardSettings,
    private val state: MutableState<Boolean>,
    private val dividerColor: Color,
    private val onNativeFieldAction: () -> Unit
) {

    @Composable
    operator fun invoke() {
        Column {
            // isExpanded is checked first, so the collapsed setting matters only when the card is
            // not expanded; if both are false, there is no top section.
            if (isExpanded) {
                ExpandedContent(navigator, onAction)
            } else if (settings.isCollapsedContentEnabled()) {
                // Keyed on state, remember reuses one DismissStateLambda across recompositions
                // until a different state object is passed in.
                val onDismiss = remember(state) { DismissStateLambda(state) }
                CollapsedContent(navigator, onDismiss)
            }
            // The divider is shown even when the card is expanded, as long as both settings are
            // enabled.
            if (settings.isNativeFieldEnabled() && settings.isCollapsedContentEnabled()) {
                Divider(color = dividerColor, thickness = OverlayDimens.instance.borderWidth.dp)
            }
            if (settings.isNativeFieldEnabled()) {
                // The native view is treated as always expanded exactly when the card is expanded.
                NativeView(navigator, isAlwaysExpanded = isExpanded, getFocus = onNativeFieldAction)
            }
        }
    }
}
