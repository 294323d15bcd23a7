/*
 * Renders an after-call card whose title depends on the device clock and whose subtitle comes from
 * the view model's LiveData. A Data result fills the subtitle, a Success result changes nothing,
 * and any other result hides the card through AnimatedVisibility. The two remembered states carry
 * observer results into recomposition.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.greetings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.calldorado.sdk.R
import com.calldorado.sdk.ui.ui.aftercall.composables.GenericCard
import com.calldorado.sdk.ui.util.UiResult
import org.koin.androidx.compose.getViewModel
import java.util.Calendar

@Composable
fun GreetingsCard() {
    val context = LocalContext.current
    val viewModel = getViewModel<GreetingsViewModel>()

    // Pick the greeting by the current hour of the day
    val time = Calendar.getInstance()
    val hour = time.get(Calendar.HOUR_OF_DAY)
    // Hour 14 falls in 12..16 and takes the afternoon string; hours 0 through 11 fall to the else
    // branch.
    val greeting = when (hour) {
        in 12..16 -> context.getString(R.string.cdo_greeting_afternoon)
        in 17..23 -> context.getString(R.string.m)
        else -> context.getString(R.string.n)
    }
    // Starts empty, so the card shows only its title until a Data result arrives.
    val displayText = remember { mutableStateOf("") }
    val isVisible = remember { mutableStateOf(true) }

    val owner = LocalLifecycleOwner.current
    viewModel.liveData.observe(owner, remember<(UiResult<String>) -> Unit>(displayText, isVisible) {
        { result ->
            when (result) {
                is UiResult.Success -> {}
                is UiResult.Data -> displayText.value = result.data
                else -> isVisible.value = false
            }
        }
    })
    AnimatedVisibility(visible = isVisible.value) {
        // A blank message, as at start, gives GenericCard a null subtitle.
        val message = displayText.value
        GenericCard(
            title = greeting,
            subtitle = if (message.isBlank()) null else message,
            icon = R.drawable.q
        )
    }
}
