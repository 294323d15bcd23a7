/*
 * Builds the body of a dropdown menu as a ColumnScope lambda that adds one DropdownMenuItem per
 * string in items. Clicking an entry passes its index first to vm.setUnits, then to onSelect, and
 * then closes the menu by setting expanded to false. Each row shows its label on the left and, on
 * the entry whose index equals selectedIndex, a 16dp icon tinted like the text; a null
 * selectedIndex shows no icon.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.weather

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.calldorado.sdk.R

@Composable
private fun DropdownItemsColumnContent(
    items: List<String>,
    vm: WeatherViewModel,
    onSelect: (Int) -> Unit,
    expanded: MutableState<Boolean>,
    textColor: Color,
    selectedIndex: Int?,
): @Composable ColumnScope.() -> Unit {
    return {
        // The index is the entry's position in items, so the order of items decides which number
        // reaches setUnits and onSelect.
        items.forEachIndexed { index, s ->
            DropdownMenuItem(
                onClick = {
                    vm.setUnits(index)
                    onSelect(index)
                    expanded.value = false
                },
            ) {
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(text = s, color = textColor)

                    // The weighted spacer takes all leftover width, which keeps the icon at the
                    // right edge whatever the label length.
                    Spacer(
                        modifier = Modifier.weight(1f),
                    )
                    // Check mark only on the currently selected entry
                    selectedIndex?.let { seli ->
                        if (index == seli) {
                            Icon(
                                painter = painterResource(id = R.drawable.x),
                                contentDescription = "",
                                modifier = Modifier.size(16.dp),
                                tint = textColor,
                            )
                        }
                    }
                }
            }
        }
    }
}
