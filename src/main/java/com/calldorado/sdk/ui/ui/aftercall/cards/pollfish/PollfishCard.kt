package com.calldorado.sdk.ui.ui.aftercall.cards.pollfish

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.ui.aftercall.composables.GenericCard
import kotlinx.coroutines.flow.StateFlow

/**
 * The survey card (card_list "pollfish"): shown only while a survey is ready; a tap opens it. No
 * survey SDK is part of this build, so the state stays Unavailable and the card stays hidden.
 */
@Composable
fun PollfishCard(state: StateFlow<PollfishState>, onAction: () -> Unit, onClose: () -> Unit) {
    val current by state.collectAsState()
    if (current == PollfishState.ReadyToShow) {
        GenericCard(
            title = stringResource(R.string.cdo_survey_title),
            subtitle = stringResource(R.string.cdo_survey_text),
            onClick = onAction
        )
    }
}
