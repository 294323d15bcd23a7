/*
 * Shows an after-call card whose text follows a summary state, such as the one
 * CallSummaryViewModel fills, and hands the observed LastCallModel back to the host. Without
 * call-log access nothing is composed. Otherwise a Success result shows a placeholder, Data2 shows
 * its string, and any other result hides the card. Separately, the first model that is no longer
 * searching is passed once to onResult.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.call_summary

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LiveData
import com.calldorado.sdk.R
import com.calldorado.sdk.localDB.model.LastCallModel
import com.calldorado.sdk.ui.ui.aftercall.composables.GenericCard
import com.calldorado.sdk.ui.util.UiResult
import com.calldorado.sdk.util.hasCallLogAccess

@Composable
fun CallSummaryCard(
    summary: MutableState<UiResult<String>>,
    liveData: LiveData<LastCallModel>,
    onResult: (LastCallModel) -> Unit,
) {

    val context = LocalContext.current

    // Returning here, before any remember call, means no state or effect is set up when
    // hasCallLogAccess() is false.
    if (!context.hasCallLogAccess()) {
        return
    }

    val isVisible = remember { mutableStateOf(true) }
    val summaryText = remember { mutableStateOf("") }

    when (summary.value) {
        is UiResult.Success -> {
            summaryText.setText("Calculating..")
        }

        is UiResult.Data2<*> -> {
            summaryText.setText((summary.value as UiResult.Data2<*>).value as String)
        }

        else -> {
            isVisible.setVisible(false)
        }
    }

    liveData.observeAsState().value?.let { model ->

        if (!model.isSearching) {

            // The effect is keyed on Unit, so it starts once while it stays in composition, and
            // later non-searching emissions do not call onResult again.
            LaunchedEffect(Unit) {
                onResult(model)
            }
        }
    }

    AnimatedVisibility(visible = isVisible.isVisible()) {
        GenericCard(
            context.getString(R.string.l),
            summaryText.getText(), R.drawable.o
        )
    }
}

private fun MutableState<Boolean>.setVisible(boolean: Boolean) {
    this.value = boolean
}

private fun MutableState<Boolean>.isVisible(): Boolean {
    return this.value
}

private fun MutableState<String>.setText(text: String) {
    this.value = text
}

private fun MutableState<String>.getText(): String {
    return this.value
}
