/*
 * A single-line Text that shrinks its own font after layout while the text overflows the width.
 */
package com.calldorado.sdk.ui.util.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** One line of text that shrinks its font (down to 10sp) until it fits the width. */
@Composable
fun ResizableText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = 16.sp,
    fontWeight: FontWeight? = null
) {
    // Keyed on text and fontSize, so a new text starts again from the full size.
    var textSize by remember(text, fontSize) { mutableStateOf(fontSize) }
    // Each overflowing layout cuts the size by 10% and lays out again, for example 16 -> 14.4 ->
    // 12.96 -> 11.66 -> 10.5 -> 9.45sp. Shrinking stops once the size is at or below 10sp, which
    // can land just under 10, and an ellipsis covers whatever still overflows.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = textSize,
        fontWeight = fontWeight,
        maxLines = 1,
        softWrap = false,
        overflow = TextOverflow.Ellipsis,
        onTextLayout = { layout ->
            if (layout.didOverflowWidth && textSize.value > 10f) textSize = (textSize.value * 0.9f).sp
        }
    )
}
