/*
 * Renders an aftercall card whose buttons each hand a preset text to the device's messaging app
 * for one phone number. QuickReplyCompose reads themed colors from the local color map and picks a
 * logo by system theme. It also observes the view model's options LiveData, so the button row
 * recomposes when the list arrives or changes. A tap calls sendSms, which builds a SENDTO intent
 * on a background dispatcher and starts it on the main thread. The last option in the list sends
 * an empty body instead of its own label.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.quick_reply

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard
import com.calldorado.sdk.ui.ui.aftercall.composables.AfterCallColors
import com.calldorado.sdk.ui.ui.aftercall.composables.getColor
import com.calldorado.sdk.ui.ui.aftercall.composables.localColorMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.compose.getViewModel

/**
 * Composable for quick reply aftercall card
 *
 * @param phoneNumber number the quick replies are sent to
 */
@Composable
fun QuickReplyCompose(phoneNumber: String) {
    // The context is captured during composition because the click lambdas run outside composition
    // and can't read LocalContext; it is passed on to sendSms.
    val ctx = LocalContext.current
    // Koin resolves the view model for the current owner, so recompositions reuse the same
    // instance and its options list.
    val viewModel = getViewModel<QuickReplyViewModel>()

    // Each color is looked up by key from the current color map, so a different map provided
    // higher in the tree restyles the whole card.
    val cardBgColor = localColorMap().current.getColor(AfterCallColors.AC_CARD_BG_COLOR)
    val cardMainTextColor = localColorMap().current.getColor(AfterCallColors.AC_CARD_MAIN_TEXT_COLOR)
    val cardSubTextColor = localColorMap().current.getColor(AfterCallColors.AC_CARD_SUB_TEXT_COLOR)
    val cardDividerColor = localColorMap().current.getColor(AfterCallColors.AC_CARD_DIVIDER_COLOR)
    val cardQuickReplyButtonBgColor = localColorMap().current.getColor(
        AfterCallColors.AC_CARD_QUICK_REPLY_BUTTON_BG_COLOR
    )
    val cardQuickReplyButtonTextColor = localColorMap().current.getColor(
        AfterCallColors.AC_CARD_QUICK_REPLY_BUTTON_TEXT_COLOR
    )
    // A change of system theme triggers recomposition here, which swaps the logo painter chosen
    // just below.
    val isDarkTheme = isSystemInDarkTheme()
    val cdLogoPainter = painterResource(
        if (isDarkTheme)
            R.drawable.r else R.drawable.s
    )
    // The state holds null until the LiveData first emits, so the button row stays empty until
    // then.
    val options = viewModel.options.observeAsState()


    AftercallCard {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(color = cardBgColor)
        ) {
            // These four references are what the constrainAs blocks below link against; each is
            // used exactly once.
            val (cdLogo, header, divider, replyButtons) = createRefs()

            // Logo
            Image(
                cdLogoPainter, "",
                modifier = Modifier
                    .size(56.dp)
                    .constrainAs(cdLogo) {
                        top.linkTo(parent.top, margin = 16.dp)
                        start.linkTo(parent.start, margin = 16.dp)
                    }
            )

            // Header
            Column(
                modifier = Modifier.constrainAs(header) {
                    // Linking both top and bottom to the logo centers the two-line header
                    // vertically against the 56 dp image.
                    top.linkTo(cdLogo.top)
                    bottom.linkTo(cdLogo.bottom)
                    start.linkTo(cdLogo.end, margin = 24.dp)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(id = R.string.r0),
                    fontSize = 14.sp,
                    color = cardMainTextColor,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = stringResource(id = R.string.a),
                    color = cardSubTextColor,
                    fontSize = 14.sp,
                    maxLines = 1,
                )
            }

            //Divider
            Spacer(
                modifier = Modifier
                    .constrainAs(divider) {
                        start.linkTo(parent.start, margin = 16.dp)
                        end.linkTo(parent.end, margin = 16.dp)
                        top.linkTo(cdLogo.bottom, margin = 16.dp)
                        // The divider stretches between its start and end links, so on a 360 dp
                        // wide card it is 360 - 16 - 16 = 328 dp long.
                        width = Dimension.fillToConstraints
                        height = Dimension.value(1.dp)
                    }
                    .background(cardDividerColor)
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .horizontalScroll(state = rememberScrollState())
                    .constrainAs(replyButtons) {
                        top.linkTo(divider.bottom, margin = 16.dp)
                        start.linkTo(parent.start, margin = 16.dp)
                        end.linkTo(parent.end, margin = 16.dp)
                        bottom.linkTo(parent.bottom, margin = 16.dp)
                        // A fixed width from the constraints gives the scroll a bounded viewport,
                        // so buttons beyond it scroll sideways instead of being clipped.
                        width = Dimension.fillToConstraints
                    }
            ) {
                // The lastIndex check reads options.value again when tapped. With three options,
                // taps on index 0 or 1 send their own label, and a tap on index 2 sends "".
                options.value?.forEachIndexed { index, item ->
                    Button(
                        onClick = {
                            sendSms(
                                ctx, phoneNumber, if (options.value?.lastIndex == index) ""
                                else item
                            )
                        },
                        elevation = null,
                        shape = RoundedCornerShape(12.dp),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = cardQuickReplyButtonBgColor,
                        )
                    ) {
                        Text(
                            text = item,
                            color = cardQuickReplyButtonTextColor,
                            style = TextStyle(letterSpacing = 0.sp),
                        )
                    }
                    // The gap follows every button, including the last, so the row ends with 8 dp
                    // of trailing space.
                    Spacer(modifier = Modifier.size(8.dp))
                }
            }
        }
    }
}


/**
 * Starts the system SMS compose screen addressed to phone with text prefilled; the user still has
 * to send it.
 */
fun sendSms(
    ctx: Context,
    phone: String,
    text: String,
) {
    // Each call creates a fresh scope that is not tied to any lifecycle, so the launch outlives
    // the composable that triggered it.
    CoroutineScope(Dispatchers.Default).launch {
        val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
            // Starting an activity from a non-activity context, such as the application context,
            // needs this flag.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Messaging apps read the "sms_body" extra as the prefilled message text.
            putExtra("sms_body", text)
            addCategory(Intent.CATEGORY_DEFAULT)
            type = "vnd.android-dir/mms-sms"
            // The sms: scheme carries the recipient. Because data is assigned after type here, the
            // Intent keeps the URI.
            data = Uri.parse("sms:$phone")
        }

        withContext(Dispatchers.Main) {
            // startActivity runs on the main thread. If no installed app handles this intent, it
            // throws ActivityNotFoundException inside this coroutine.
            ctx.startActivity(smsIntent)
        }

    }
}
