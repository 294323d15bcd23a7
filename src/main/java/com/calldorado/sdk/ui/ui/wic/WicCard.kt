/*
 * Draws the caller-identification card from the AfterCallNavigator's live call and photo. WicCard
 * wraps the content in a Card with a drag gesture. When startExpanded is false, the gesture
 * receives onClose, so a drag can close the card. A visible flag is shared with the content, and
 * once it turns false a LaunchedEffect calls onClose. CallerRow serves both modes: it derives the
 * picture status from the call, shows the title and call info, and adds a trailing slot.
 * CollapsedContent fills that slot with a close icon; ExpandedContent leaves it empty and makes
 * the whole row clickable.
 */
package com.calldorado.sdk.ui.ui.wic

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calldorado.sdk.localDB.model.LastCallModel
import com.calldorado.sdk.ui.ui.AfterCallConfig
import com.calldorado.sdk.ui.ui.CardSettings
import com.calldorado.sdk.ui.ui.MainImage
import com.calldorado.sdk.ui.ui.aftercall.AfterCallNavigator
import com.calldorado.sdk.ui.ui.aftercall.CallerStatus
import com.calldorado.sdk.ui.ui.aftercall.composables.AfterCallColors
import com.calldorado.sdk.ui.ui.aftercall.composables.LocalAfterCallColors
import com.calldorado.sdk.ui.ui.aftercall.composables.colorOf
import org.koin.androidx.compose.get

/**
 * The caller-id card: during the call in the overlay or WicActivity (collapsed content, draggable,
 * closed by its X or a swipe to the right), and at the top of the light after-call (expanded
 * content, a tap opens the cards).
 */
@Composable
fun WicCard(
    navigator: AfterCallNavigator,
    startExpanded: Boolean = false,
    onDrag: ((Offset) -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    onDragStart: (() -> Unit)? = null
) {
    val config = get<AfterCallConfig>()
    // Built once from the injected config when the card enters the composition, so later config
    // changes do not reach this card.
    val settings = remember { CardSettings(config) }
    val visible = remember { mutableStateOf(true) }
    val bgColor = colorOf(LocalAfterCallColors.current, AfterCallColors.AC_CARD_BG_COLOR)
    val dividerColor = colorOf(LocalAfterCallColors.current, AfterCallColors.AC_CARD_DIVIDER_COLOR)

    // The collapsed content's X sets visible to false; the card then closes.
    LaunchedEffect(visible.value) {
        // The effect also runs on first composition, where visible is true and nothing happens.
        // onClose is called once for each change to false.
        if (!visible.value) onClose?.invoke()
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(OverlayDimens.instance.padding.dp)
            .pointerInput(Unit, DragGestureSuspendLambda(if (startExpanded) null else onClose, onDrag)),
        shape = RoundedCornerShape(16.dp),
        backgroundColor = bgColor,
        elevation = 4.dp
    ) {
        // WicCardContent returns a composable lambda, which is invoked right away. The trailing
        // lambda calls onDragStart.
        WicCardContent(startExpanded, navigator, { onClose?.invoke() }, settings, visible, dividerColor) {
            onDragStart?.invoke()
        }()
    }
}

/**
 * Order matters: a missing or still-searching call is SEARCHING before spam is checked, and spam
 * wins over direction, so an incoming spam call shows SPAM.
 */
private fun callerStatus(call: LastCallModel?): CallerStatus = when {
    call == null || call.isSearching -> CallerStatus.SEARCHING
    call.contact.isSpam -> CallerStatus.SPAM
    call.isIncoming -> CallerStatus.INCOMING
    else -> CallerStatus.OUTGOING
}

/** The caller row: picture, name or number, and the call type and time. */
@Composable
private fun CallerRow(navigator: AfterCallNavigator, trailing: @Composable () -> Unit) {
    val context = LocalContext.current
    val call by navigator.callLive.observeAsState()
    val photo by navigator.photo.collectAsState()
    val textColor = colorOf(LocalAfterCallColors.current, AfterCallColors.AC_CARD_MAIN_TEXT_COLOR)
    val subTextColor = colorOf(LocalAfterCallColors.current, AfterCallColors.AC_CARD_SUB_TEXT_COLOR)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(OverlayDimens.instance.padding.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MainImage(photo, OverlayDimens.instance.sizeSmall.dp, callerStatus(call))
        Column(
            modifier = Modifier
                .padding(start = 10.dp)
                .weight(1f)
        ) {
            // Copied to a local so the smart cast to non-null holds for both texts; a delegated
            // property cannot be smart-cast.
            val current = call
            Text(
                text = if (current == null) "" else navigator.getTitle(context, current),
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (current != null) {
                Text(
                    text = navigator.getCallTypeText(current) + "  " + navigator.getCallInfo(context, current),
                    color = subTextColor,
                    fontSize = 12.sp,
                    maxLines = 1
                )
            }
        }
        trailing()
    }
}

/** The light after-call's caller card; a tap runs [onAction] (open the cards). */
@Composable
fun ExpandedContent(navigator: AfterCallNavigator, onAction: () -> Unit) {
    // The click area covers the whole row, picture included.
    Column(modifier = Modifier.clickable { onAction() }) {
        CallerRow(navigator) {}
    }
}

/** The in-call caller row with its close button; the button calls [onDismiss] with true. */
@Composable
fun CollapsedContent(navigator: AfterCallNavigator, onDismiss: (Boolean) -> Unit) {
    val textColor = colorOf(LocalAfterCallColors.current, AfterCallColors.AC_CARD_SUB_TEXT_COLOR)
    CallerRow(navigator) {
        // The tint follows the sub-text colour slot, so the icon matches the call-info line.
        Image(
            painter = androidx.compose.ui.res.painterResource(android.R.drawable.ic_menu_close_clear_cancel),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .clickable { onDismiss(true) },
            colorFilter = ColorFilter.tint(textColor)
        )
    }
}
