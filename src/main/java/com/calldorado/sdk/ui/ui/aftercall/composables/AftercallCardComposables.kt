/*
 * Draws an after-call card with an optional circular icon, a bold title and a subtitle that
 * collapses to a few lines behind a tappable "read more" label. GenericCard holds a flag that
 * switches the card from a fixed height to a minimum height, and ExpandableText sets that flag
 * through its onExpandedChange callback. ExpandableText works over more than one layout pass. The
 * first pass measures the body text and the label. A later recomposition uses those measurements
 * to shorten the text and move the label to the end of the last visible line. All colors come from
 * the local color map through getColor.
 */
package com.calldorado.sdk.ui.ui.aftercall.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.ui.aftercall.AfterCallDimens

@Composable
fun GenericCard(
    title: String? = "",
    subtitle: String? = "",
    icon: Int? = 0,
    onClick: (() -> Unit)? = null
) {
    // Changed only by ExpandableText's callback. While it is false the card keeps a fixed height,
    // so an expanded subtitle would be clipped.
    val minHeight = remember { mutableStateOf(false) }

    // When expanded, the card wraps its content but never shrinks below AfterCallDimens.height.
    // The click handler is always attached, so with a null onClick a tap does nothing.
    Card(
        modifier = Modifier
            .padding(
                start = AfterCallDimens.padding,
                top = AfterCallDimens.spacingStart,
                end = AfterCallDimens.padding,
                bottom = AfterCallDimens.spacingStart
            )
            .then(
                if (minHeight.value) Modifier
                    .wrapContentHeight()
                    .defaultMinSize(minHeight = AfterCallDimens.height)
                else Modifier.height(AfterCallDimens.height)
            )
            .fillMaxWidth()
            .clickable { onClick?.invoke() },
        shape = AfterCallDimens.cardShape,
        backgroundColor = getColor(localColorMap().current, AfterCallColors.AC_CARD_BG_COLOR),
        elevation = AfterCallDimens.spacingEnd
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null icon or the default 0 shows no image, and the text starts at the card edge.
            icon?.takeIf { it != 0 }?.let {
                Image(
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp)
                        .size(50.dp)
                        .clip(CircleShape),
                    painter = painterResource(it),
                    contentDescription = null
                )
            }

            Column(
                modifier = Modifier
                    .padding(top = 10.dp, bottom = 10.dp, end = 20.dp)
                    .wrapContentHeight()
            ) {
                // The default title is "" rather than null, so an empty Text is still composed
                // unless null is passed.
                title?.let {
                    Text(
                        text = it,
                        color = getColor(localColorMap().current, AfterCallColors.AC_CARD_MAIN_TEXT_COLOR),
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp,
                        fontFamily = FontFamily.SansSerif
                    )
                }

                // Expanding the subtitle is the only thing that releases the card's fixed height.
                subtitle?.let {
                    ExpandableText(
                        text = it,
                        onExpandedChange = { expanded ->
                            minHeight.value = expanded
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun ExpandableText(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 2,
    onExpandedChange: (Boolean) -> Unit
) {
    val textColor = getColor(localColorMap().current, AfterCallColors.AC_CARD_SUB_TEXT_COLOR)
    var isExpanded by remember { mutableStateOf(false) }
    // Keyed on text, so a new string drops any truncation worked out for the old one.
    var finalText by remember(text) { mutableStateOf<String?>(null) }
    var clickableOffset by remember { mutableStateOf<Offset?>(null) }
    val textLayoutResultState = remember { mutableStateOf<TextLayoutResult?>(null) }
    val textLayoutResult = textLayoutResultState.value
    val clickableSize = remember { mutableStateOf<IntSize?>(null) }
    val clickableSizeState = clickableSize.value
    val readMoreOffset = clickableOffset
    // Despite its name, this holds the index of the last allowed line, which is 1 for the default
    // maxLines of 2.
    val lastCharIndex = maxLines - 1

    // Runs only while collapsed, after both Texts have reported a layout, and when the text fills
    // exactly maxLines with the last line ellipsized.
    if (!isExpanded
        && textLayoutResult != null
        && clickableSizeState != null
        && lastCharIndex + 1 == textLayoutResult.lineCount
        && textLayoutResult.isLineEllipsized(lastCharIndex)
    ) {
        var charRect: Rect
        // Starts one past the visible end so that the first decrement lands on it. For example,
        // with a 300 px wide text area and an 80 px label, the loop steps back until the cursor's
        // left is at most 220.
        var charIndex = textLayoutResult.getLineEnd(lastCharIndex, visibleEnd = true) + 1
        // Step back until the "read more" label fits after the last visible character
        do {
            charIndex--
            charRect = textLayoutResult.getCursorRect(charIndex)
        } while (
            charRect.left > textLayoutResult.size.width - clickableSizeState.width
        )
        // The label's left edge sits at that character, and its bottom lines up with the bottom of
        // that line.
        clickableOffset = Offset(
            charRect.left,
            charRect.bottom - clickableSizeState.height
        )

        // If no character fits before the label, the body text becomes just "...".
        if (charIndex == 0) {
            finalText = "..."
        } else if (charIndex > 0) {
            finalText = text.substring(0, charIndex)
        }
    }

    Box(modifier = modifier,
        contentAlignment = Alignment.TopStart) {
        // Storing the layout triggers the recomposition in which the measurement block above can
        // run.
        Text(
            text = finalText ?: text,
            color = textColor,
            fontSize = 14.sp,
            maxLines = if (isExpanded) Int.MAX_VALUE else maxLines,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = {
                textLayoutResultState.value = it
            }
        )
        if (!isExpanded) {
            val density = LocalDensity.current

            // The label text begins with "... " so that it reads as the ellipsis of the shortened
            // text.
            val text = "... ${stringResource(id = R.string.t0)}"

            val modifier = Modifier.then(
                if (readMoreOffset != null) {
                    Modifier.offset(
                        x = with(density) { readMoreOffset.x.toDp() },
                        y = with(density) { readMoreOffset.y.toDp() }
                    )
                } else {
                    Modifier
                }
            )
            // Fully transparent until its offset is known. It is still laid out, and can still be
            // tapped, so that its size can be measured first.
            Text(
                text = text,
                modifier = modifier
                    .clickable {
                        // The label is composed only while collapsed, so a tap here always expands
                        // the text.
                        isExpanded = !isExpanded
                        // Clearing the shortened text lets the full string show once maxLines is
                        // lifted.
                        finalText = null
                        onExpandedChange(isExpanded)
                    }
                    .alpha(
                        if (readMoreOffset != null) 1f else 0f
                    ),
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                onTextLayout = {
                    clickableSize.value = it.size
                }
            )
        }
    }
}
