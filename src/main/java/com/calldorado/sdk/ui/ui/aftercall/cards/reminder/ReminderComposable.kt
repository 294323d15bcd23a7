/*
 * Renders an after-call card that shows the stored reminder and lets the user edit its text and
 * time, then save it. ReminderCard gets a ReminderViewModel, asks it once for the current reminder
 * through showReminder, and reads its state on each composition to set a loading flag and the
 * reminder on display. Tapping the card flips isExpanded. The expanded card shows a text field
 * bound to text, a time picker view whose callback writes time, and buttons. Save hands time and
 * text to scheduleReminder, and the outcome returns through the view model state. All colours are
 * looked up by key from LocalAfterCallColors.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.reminder

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.calldorado.sdk.R
import com.calldorado.sdk.localDB.model.RemindersModel
import com.calldorado.sdk.ui.ui.aftercall.AfterCallDimens
import com.calldorado.sdk.ui.ui.aftercall.composables.AfterCallColors
import com.calldorado.sdk.ui.ui.aftercall.composables.LocalAfterCallColors
import com.calldorado.sdk.ui.ui.aftercall.composables.getColor
import com.calldorado.sdk.ui.util.UiResult
import com.calldorado.sdk.util.formatDate
import com.calldorado.sdk.util.formatTime
import org.koin.androidx.compose.getViewModel

@Composable
fun ReminderCard() {
    val context = LocalContext.current
    // Precondition: a ViewModelStoreOwner must be provided in the composition, because the
    // non-null assertion throws a NullPointerException when none is present.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current!!
    // The instance is scoped to the current ViewModelStoreOwner.
    val viewModel: ReminderViewModel = getViewModel(viewModelStoreOwner = viewModelStoreOwner)
    // The card starts collapsed. A click on the outer column toggles this flag, and the Cancel
    // button only sets it back to false.
    var isExpanded by remember { mutableStateOf(false) }
    // Editable reminder text. It starts empty, is seeded from a delivered reminder by the keyed
    // LaunchedEffect below, and is then changed by the text field.
    var text by remember { mutableStateOf("") }
    // Time passed to scheduleReminder. It stays 0L until the time picker's callback fires, so a
    // save before that sends 0L.
    var time by remember { mutableStateOf(0L) }
    // Plain remembered value (not state); replaced when the view model delivers a reminder
    var reminder = remember { RemindersModel() }
    // While true, the title shows the loading text and the subtitle is blank.
    var isLoading by remember { mutableStateOf(false) }
    
    // Each colour below is fetched by its AfterCallColors key from the current composition local.
    val colors = LocalAfterCallColors.current
    val bgColor = colors.getColor(AfterCallColors.AC_CARD_BG_COLOR)
    val primaryTextColor = colors.getColor(AfterCallColors.AC_CARD_MAIN_TEXT_COLOR)
    val secondaryTextColor = colors.getColor(AfterCallColors.AC_CARD_SUB_TEXT_COLOR)
    val dividerColor = colors.getColor(AfterCallColors.AC_CARD_DIVIDER_COLOR)
    val placeholderColor = colors.getColor(AfterCallColors.AC_CARD_PLACEHOLDER_TEXT_COLOR)
    val textFieldColor = colors.getColor(AfterCallColors.AC_CARD_TEXT_FIELD_FILL_COLOR)
    val primaryButtonBgColor = colors.getColor(AfterCallColors.AC_CARD_BUTTON_PRIMARY_FILL_COLOR)
    val primaryButtonTextColor = colors.getColor(AfterCallColors.AC_CARD_BUTTON_PRIMARY_COLOR)
    val secondaryButtonBgColor = colors.getColor(AfterCallColors.AC_CARD_BUTTON_SECONDARY_FILL_COLOR)
    val secondaryButtonTextColor = colors.getColor(AfterCallColors.AC_CARD_BUTTON_SECONDARY_COLOR)

    // The state is read during composition, so every recomposition re-runs this branch. On
    // Success, reminder is rebuilt from the delivered time and text only, and text is set to that
    // text once per delivered reminder.
    when (val data = viewModel.state.value) {

        is UiResult.Loading -> {
            // The title and subtitle show their loading variants until a Success or any other
            // result arrives.
            isLoading = true
        }
        is UiResult.Success -> {
            isLoading = false
            // A null value leaves reminder as the remembered default model, so the card shows the
            // unset state.
            data.value?.let {
                reminder = RemindersModel(it.time, it.text)
                // Keyed on the delivered reminder, this effect copies its text only when a
                // different reminder arrives. It does not copy on every recomposition, so typing
                // in the field is not overwritten while the same reminder stays in state.
                LaunchedEffect(it) {
                    text = it.text
                }
            }
        }
        else -> {
            isLoading = false
        }
    }

    // The Unit key runs the request once each time the card enters composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        viewModel.showReminder()
    }

    // Outer card using the shared after-call dimensions; its background and elevation come from
    // the colour set and AfterCallDimens.
    Card(
        modifier = Modifier
            .padding(start = AfterCallDimens.padding, top = AfterCallDimens.spacingStart, end = AfterCallDimens.padding, bottom = AfterCallDimens.spacingStart)
            .fillMaxWidth(),
        shape = AfterCallDimens.cardShape,
        backgroundColor = bgColor,
        elevation = AfterCallDimens.spacingEnd
    ) {
        // The whole column carries the click handler, so tapping the header row toggles between
        // the collapsed and expanded layouts.
        Column(
            modifier = Modifier
                .clickable {
                    isExpanded = !isExpanded
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The header has a fixed height from AfterCallDimens. It holds the status icon, the
            // text column and the expand chevron.
            Row(
                modifier = Modifier.height(AfterCallDimens.height)
                    .background(bgColor),
                verticalAlignment= Alignment.CenterVertically
            ) {
                // The icon follows whether the reminder text is blank. For example, "Call back"
                // selects ic_reminder_set, while "" or "   " selects ic_reminder_unset.
                Image(
                    painter = painterResource(
                        id = if (reminder.text.isNotBlank())
                            R.drawable.ic_reminder_set
                        else
                            R.drawable.ic_reminder_unset
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp)
                        .size(50.dp)
                )
                // Weight 1f lets the text column fill the width between the fixed-size status icon
                // and the chevron.
                Column(modifier = Modifier.padding(top = 10.dp, bottom = 10.dp)
                    .wrapContentHeight()
                    .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Priority order: loading text first, then the reminder's own text, then the
                    // default title string. With isLoading true and text "Call back", the title
                    // reads "Loading..".
                    Text(
                        text = if(isLoading) "Loading.." else if(reminder.text.isNotBlank()) reminder.text else context.getString(R.string.reminder_title),
                        color = primaryTextColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.SansSerif,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    // With no reminder text, a subtitle is shown, and it is empty while loading.
                    // Otherwise a row shows the reminder's date and time.
                    if(reminder.text.isBlank()) {
                        Text(
                            text = if (isLoading) "" else context.getString(R.string.reminder_subtitle),
                            color = secondaryTextColor,
                            fontSize = 14.sp,
                            fontFamily = FontFamily.SansSerif
                        )
                    } else {
                        // Date and time each sit behind a small icon tinted with the primary text
                        // colour.
                        Row(modifier = Modifier.padding(top = 5.dp), verticalAlignment = Alignment.Top) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_reminder_date),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(end = 5.dp)
                                    .size(18.dp),
                                colorFilter = ColorFilter.tint(primaryTextColor)
                            )
                            // The date here and the time below are both derived from the same
                            // reminder.time value, through formatDate and formatTime.
                            Text(
                                text = formatDate(reminder.time),
                                modifier = Modifier.padding(end = 8.dp),
                                color = primaryTextColor,
                                fontSize = 14.sp,
                                fontFamily = FontFamily.SansSerif,
                            )
                            Image(
                                painter = painterResource(id = R.drawable.ic_reminder_time),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(end = 5.dp)
                                    .size(18.dp),
                                colorFilter = ColorFilter.tint(primaryTextColor)
                            )
                            Text(
                                text = reminder.time.formatTime(),
                                color = primaryTextColor,
                                fontSize = 14.sp,
                                fontFamily = FontFamily.SansSerif
                            )
                        }
                    }
                }
                // The chevron mirrors isExpanded, showing ic_collapse when open and ic_expand when
                // closed.
                Image(
                    painter = painterResource(
                        id = if (isExpanded)
                            R.drawable.ic_collapse
                        else
                            R.drawable.ic_expand
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .size(24.dp),
                    colorFilter = ColorFilter.tint(primaryTextColor)
                )
            }
            // Expanded content is composed only while open. Collapsing removes the AndroidView, so
            // reopening the card builds a new picker from the reminder time current at that
            // moment.
            if (isExpanded) {
                // A one-pixel-style divider of 1.dp separates the header from the editor.
                Divider(color = dividerColor, thickness = 1.dp)
                // The field writes every edit straight into text, which the Save button reads. The
                // placeholder is empty, and the field allows at most two lines.
                OutlinedTextField(
                    value = text,
                    onValueChange = { text = it },
                    modifier = Modifier
                        .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
                        .fillMaxWidth()
                        .background(colorResource(R.color.reminder_text_field_background), shape = RoundedCornerShape(5.dp)),
                    placeholder = {
                        Text(text = "")
                    },
                    maxLines = 2,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = primaryTextColor,
                        backgroundColor = textFieldColor,
                        focusedBorderColor = primaryTextColor,
                        unfocusedBorderColor = placeholderColor,
                        placeholderColor = placeholderColor
                    )
                )

                // The factory runs only when the view is first created, so Reminders receives the
                // reminder time held at that moment. Later values of reminder never reach it because
                // there is no update block. Its callback is the only writer of time.
                AndroidView(
                    factory = { viewContext ->
                        ReminderTimePicker(viewContext, reminder.time, primaryTextColor.toArgb(), dividerColor.toArgb()) { time = it }.container
                    },
                    modifier = Modifier.padding(start = 30.dp, top = 20.dp, end = 40.dp, bottom = 20.dp)
                )

                // Button row: an optional Cancel button followed by a Save button that takes the
                // remaining width.
                Row {
                    // Cancel appears only when a reminder with non-blank text exists. It only
                    // collapses the card, and the edited text and time stay in state.
                    if(reminder.text.isNotBlank()) {
                        // Secondary styling: a border in the secondary text colour, the secondary
                        // fill and no elevation.
                        Button(
                            onClick = { isExpanded = false },
                            modifier = Modifier
                                .padding(start = 20.dp, top = 10.dp, bottom = 18.dp)
                                .height(45.dp),
                            elevation = null,
                            border = BorderStroke(1.dp, secondaryButtonTextColor),
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = secondaryButtonBgColor
                            )
                        ) {
                            // Label colour is set explicitly, because this button's colours define
                            // only the background.
                            Text(
                                text = stringResource(R.string.cdo_reminder_cancel),
                                color = secondaryButtonTextColor,
                                textAlign = TextAlign.Left
                            )
                        }
                    }
                    // Save sends the current time and text values to the view model. It does not
                    // collapse the card; any new reminder comes back through viewModel.state and
                    // updates the header.
                    Button(
                        onClick = {
                            viewModel.scheduleReminder(time, text)
                        },
                        modifier = Modifier
                            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 18.dp)
                            .fillMaxWidth()
                            .height(45.dp),
                        elevation = null,
                        border = BorderStroke(1.dp, primaryButtonTextColor),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = primaryButtonBgColor,
                            contentColor = primaryButtonTextColor
                        )
                    ) {
                        // The label takes its colour from the button's contentColor, which is
                        // primaryButtonTextColor.
                        Text(
                            text = stringResource(R.string.cdo_reminder_save),
                            textAlign = TextAlign.Left
                        )
                    }
                }
            }
        }
    }
}
