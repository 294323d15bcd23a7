/*
 * Shows a card for the latest missed or unanswered call, read from the history source that
 * callType selects, and dials that number back on tap. Nothing is drawn without call-log access,
 * before a last call is observed, when an incomplete last call runs in the other direction than
 * the card type, or when the history entry is null. Otherwise title, two-line details and icon are
 * filled in and passed to GenericCard.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.call_card

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LiveData

import com.calldorado.sdk.R
import com.calldorado.sdk.localDB.model.CallResultType
import com.calldorado.sdk.localDB.model.IncompleteCallHistoryModel
import com.calldorado.sdk.localDB.model.LastCallModel
import com.calldorado.sdk.ui.ActivityFinder
import com.calldorado.sdk.ui.CallerIDActivity
import com.calldorado.sdk.ui.ui.aftercall.composables.GenericCard
import com.calldorado.sdk.util.formatRelativeDate
import com.calldorado.sdk.util.formatTime
import com.calldorado.sdk.util.hasCallLogAccess

@Composable
fun IncompleteCallCard(
    lastCallData: LiveData<LastCallModel>,
    missedCallData: LiveData<IncompleteCallHistoryModel?>,
    noAnswerCallData: LiveData<IncompleteCallHistoryModel?>,
    callType: CallResultType,
) {

    val context = LocalContext.current
    if (!context.hasCallLogAccess()) return
    var isVisible by remember { mutableStateOf(false) }
    var title by remember {
        mutableStateOf("")
    }
    var details by remember {
        mutableStateOf("")
    }
    var iconRes by remember {
        mutableStateOf(R.drawable.ic_missed_call)
    }
    var phoneNumber by remember {
        mutableStateOf("")
    }
    val lastCall = lastCallData.observeAsState()
    // Only the history source matching the card type is observed, so the card recomposes only when
    // that source changes.
    val historyCall = if (callType == CallResultType.MISSED_CALL) {
        missedCallData.observeAsState()
    } else {
        noAnswerCallData.observeAsState()
    }
    // let yields Unit whenever a last call exists, so the trailing elvis return fires only while
    // lastCall has no value; a completed last call skips the direction check.
    lastCall.value?.let {
        // Only show the card that matches the direction of an incomplete last call
        if (!it.isCompletedCall) {
            when (callType) {
                CallResultType.MISSED_CALL -> {
                    if (!it.isIncoming) return
                }

                CallResultType.NO_ANSWER -> {
                    if (it.isIncoming) return
                }

                else -> {}
            }
        }
    } ?: return

    val h = historyCall.value ?: return
    isVisible = true
    var name = h.name
    // A blank name falls back to the formatted number, and a blank formatted number falls back to
    // the raw number.
    if (name.isBlank()) {
        name = h.formattedNumber
        if (name.isBlank()) {
            name = h.number
        }
    }

    // The first line is the name; the second is the time and the relative date, separated by three
    // spaces.
    details =
        name + "\n" +
                "${h.time.formatTime()}   ${formatRelativeDate(context, h.time)}"
    phoneNumber = h.number

    // Any callType other than NO_ANSWER gets the missed-call title and icon.
    title =
        context.getString(
            if (callType == CallResultType.NO_ANSWER) R.string.no_answer_title else R.string.missed_call_title
        )
    iconRes =
        if (callType == CallResultType.NO_ANSWER) R.drawable.ic_no_answer else R.drawable.ic_missed_call
    AnimatedVisibility(visible = isVisible) {
        GenericCard(title,
            details,
            iconRes,
            onClick = {
                ActivityFinder.findActivity(context)
                    ?.let { activity ->
                        if (activity is CallerIDActivity) {
                            // Dialing happens only when the context resolves to a
                            // CallerIDActivity; otherwise the tap does nothing.
                            activity.callNumber(phoneNumber)
                        }
                    }
            })
    }
}
