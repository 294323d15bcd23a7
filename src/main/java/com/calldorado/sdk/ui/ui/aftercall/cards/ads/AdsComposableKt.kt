/*
 * Renders an after-call ad card in Compose by reading configuration and Koin-provided services,
 * subscribing to the controller's StateFlow of AdState for the given flow key, and turning each
 * state into a few remembered MutableState flags. Those flags choose between showing nothing, a
 * shimmer placeholder, or the ad's Android View hosted through view binding. Success waits for the
 * impression delay before swapping the view in, while Idle and the stored click-limit preference
 * make the card vanish through onAdGone. PermanentOverlay adds a click-catching layer above the
 * ad. A resume hook asks the controller to act on a background-reloaded expanded ad once one has
 * been placed, and the private extensions at the end only read or write the flags' values.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.ads

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.lifecycle.Lifecycle
import com.calldorado.base.models.AdsCardSize
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.DeveloperFeatureHandler
import com.calldorado.sdk.R
import com.calldorado.sdk.ads.AdState
import com.calldorado.sdk.ads.AftercallAdController
import com.calldorado.sdk.databinding.CdoAdContainerBannerLayoutBinding
import com.calldorado.sdk.databinding.CdoAdContainerLayoutBinding
import com.calldorado.sdk.logging.CalldoradoLogger
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.AfterCallConfig
import com.calldorado.sdk.ui.ui.aftercall.AfterCallDimens
import com.calldorado.sdk.ui.ui.aftercall.composables.OnLifecycleEvent
import com.calldorado.sdk.ui.ui.shimmer.ShimmerAnimation
import com.calldorado.sdk.util.isInTestMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.androidx.compose.get

/**
 * Displays an ad card with optional cardPadding or dimension-based layout settings.
 * The design adapts based on the ad flow state, and when the ad state asks for it,
 * an overlay view is added on top of the ad.
 *
 * @param useDimens If true, the cardPadding parameter will be ignored and the values from
 * AfterCallDimens will be used for setting the outer padding of the ad card.
 * @param cardPadding Padding applied around the ad card.
 * @param adFlow The flow key for the ad (e.g. "expanded_aftercall").
 * @param size The size of the ad card (MEDIUM_RECTANGLE or BANNER).
 * @param onAdGone Called when the ad card is not shown.
 */
@SuppressLint("CheckResult", "CoroutineCreationDuringComposition", "StateFlowValueCalledInComposition")
@Composable
fun AdsCard(
    useDimens: Boolean = false,
    cardPadding: Dp = 10.dp,
    adFlow: String,
    size: AdsCardSize = AdsCardSize.MEDIUM_RECTANGLE,
    onAdGone: (() -> Unit)? = null
) {
    // Do not render anything when ads are disabled in configuration
    if (CalldoradoSdk.api.getConfigBoolean("cdo_ads", "noads", false)) {
        // Returning before any remember or Koin lookup means nothing is composed, and onAdGone is
        // not invoked on this path.
        return
    }

    // Overlay color depending on QWCB or test mode
    val isQwcbOn = remember { DeveloperFeatureHandler.isQwcbOn() || isInTestMode() }
    // Remembered once, so a later change to the QWCB flag or test mode is not seen until the card
    // leaves and re-enters composition.
    val outlineColor =
        if (isQwcbOn) colorResource(id = R.color.ad_overlay)
        else Color.Transparent

    // Scope tied to this composition, so coroutines launched below are cancelled when the card
    // leaves composition.
    val scope = rememberCoroutineScope()

    // Koin dependencies
    val config = get<AfterCallConfig>()
    val adController = get<AftercallAdController>()
    val preferenceStore = get<PreferenceStore>()

    // Ad view to attach; stays null until a Success or PermanentOverlay state supplies one.
    val adView = remember { mutableStateOf<ViewGroup?>(null) }
    // True shows the shimmer placeholder; starting true means the card shows loading before any
    // state arrives.
    val isAdVisible = remember { mutableStateOf(true) }
    // True makes the click overlay appear; only PermanentOverlay sets it.
    val isAdClicked = remember { mutableStateOf(false) }
    // Holds true while ads may be shown to this user
    val isAdCardHidden = remember { mutableStateOf(!config.isCdoUserPremium) }
    // Read a single time, so the stored click-limit flag changing afterwards does not remove a
    // card that is already composed.
    val isAdlimitReachedInPreferences =
        remember { preferenceStore.getBoolean("is_ad_click_limit_reached", false) }
    // Set by AdState.Idle; once true, the card is removed and onAdGone fires.
    val isAdClickLimitReached = remember { mutableStateOf(false) }
    // Keyed on getShownState(), so the StateFlow is fetched again from the controller whenever
    // that value differs between recompositions.
    val adFlowFlow = remember(adController.getShownState()) { mutableStateOf(adController.getAdFlow(adFlow)) }
    // Only the MEDIUM_RECTANGLE branch sets this, so the resume check below never passes for
    // banner cards.
    val wasAdLoadedAtLeastOnce = remember { mutableStateOf(false) }

    // Swap in a reloaded expanded ad when the screen resumes
    OnLifecycleEvent(onEvent = { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                CalldoradoLogger.debug(
                    "7.0_AdsComposable",
                    "AdsCard: on resume"
                )
                // All four must hold: background reload enabled, the expanded_aftercall flow, the
                // controller reporting an expanded ad ready, and an ad already attached in this
                // card.
                if (config.hasBackgroundReload() &&
                    adFlow == "expanded_aftercall" &&
                    adController.isExpandedReady() &&
                    wasAdLoadedAtLeastOnce.isAdLoaded()
                ) {
                    adController.pauseExpandedAd()
                    CalldoradoLogger.debug(
                        "7.0_AdsComposable",
                        "AdsCard: there is a new reloaded ad ready setting it as the displayed ad"
                    )
                }
            }

            else -> {}
        }
    })

    // Collect latest ad state for this flow and update visibility accordingly
    adFlowFlow.getAdFlow()?.collectAsState()?.let { adState ->
        when (adState.getAdState()) {
            is AdState.Success -> {
                (adState.getAdState() as? AdState.Success)?.let { adStateSuccess ->
                    scope.launch {
                        // The shimmer stays until impressionDelay has elapsed; the placeholder is
                        // then turned off and the ad view stored in the same coroutine, so both
                        // change together.
                        delay(adStateSuccess.impressionDelay)
                        isAdVisible.setAdVisible(false)
                        adView.setAdView(adStateSuccess.ad)
                    }

                }
            }

            is AdState.Loading -> {
                // Loading brings the shimmer back even if an ad view was shown before.
                isAdVisible.setAdVisible(true)
            }

            is AdState.Idle -> {
                // Idle counts as no ad available: the shimmer stops and the limit flag makes the
                // whole card disappear on this composition.
                isAdVisible.setAdVisible(false)
                isAdClickLimitReached.setAdLimitReached(true)
            }

            is AdState.PermanentOverlay -> {
                // This state carries its own ad view, and the overlay flag is raised so the click
                // layer is drawn after it.
                adView.setAdView((adState.getAdState() as? AdState.PermanentOverlay)?.ad)
                isAdVisible.setAdVisible(false)
                isAdClicked.setAdFailed(true)
            }

            is AdState.Dismissed -> {
                // The previous adView stays in state but is not drawn while the shimmer shows.
                isAdVisible.setAdVisible(true)
            }

            // A null state, as before the first emission, leaves all flags unchanged.
            null -> {}
        }
    }

    // When the ad limit is reached or ads are not allowed, notify the parent (via onAdGone)
    // and show nothing.
    if ((isAdClickLimitReached.isAdLimitReached() || !isAdCardHidden.isCardHidden()) ||
        isAdlimitReachedInPreferences
    ) {
        // Invoked during composition, so it runs again on every recomposition while this condition
        // holds.
        onAdGone?.invoke()
        return
    }

    // Layout calculation based on size or flag
    val baseModifier = Modifier.fillMaxWidth()
    // aspectRatio(1.2f) is width over height, so a 360dp wide card becomes 300dp tall, with the
    // padding applied inside that size.
    val mediumRectModifier = baseModifier.aspectRatio(1.2f)
    val adjustedModifier =
        if (size == AdsCardSize.MEDIUM_RECTANGLE) mediumRectModifier else baseModifier

    val cardStartPadding =
        if (useDimens) AfterCallDimens.padding else cardPadding
    val cardTopPadding =
        if (useDimens) AfterCallDimens.spacingStart else cardPadding
    val cardEndPadding =
        if (useDimens) AfterCallDimens.padding else cardPadding
    // Without dimens, the bottom padding is doubled: the default 10dp gives 10dp on start, top and
    // end and 20dp below.
    val cardBottomPadding =
        if (useDimens) AfterCallDimens.spacingStart else cardPadding * 2f

    Card(
        modifier = adjustedModifier
            .padding(
                start = cardStartPadding,
                top = cardTopPadding,
                end = cardEndPadding,
                bottom = cardBottomPadding
            ),
        shape = AfterCallDimens.cardShape,
        backgroundColor = colorResource(R.color.ad_card_background),
        elevation = AfterCallDimens.spacingEnd
    ) {
        // The shimmer takes priority; the ad view and overlay are drawn only once isAdVisible is
        // false.
        when {
            isAdVisible.isAdVisible() -> {
                ShimmerAnimation(size)
            }

            else -> {
                // With no stored view, only the overlay branch below can draw.
                if (adView.getAdView() != null) {
                    Box(
                        modifier = Modifier,
                        contentAlignment = Alignment.Center
                    ) {
                        when (size) {
                            AdsCardSize.MEDIUM_RECTANGLE -> AndroidViewBinding(
                                CdoAdContainerLayoutBinding::inflate,
                                modifier = Modifier.padding(cardPadding),
                            ) {
                                // The update block runs on inflation and when the state it reads
                                // changes. It first empties the container and clears the ad's
                                // previous parent, because an Android View can have only one
                                // parent and addView would otherwise throw.
                                adView.getAdView()?.let {
                                    if (adContainer.childCount > 0) {
                                        adContainer.removeAllViews()
                                    }
                                    (it.parent as? ViewGroup)?.removeAllViews()
                                    CalldoradoLogger.debug(
                                        "7.0_AdsComposable",
                                        "AdsCard: setting ad to view"
                                    )
                                    adContainer.addView(it)
                                    // Marks that an ad was really attached, which enables the
                                    // resume check.
                                    wasAdLoadedAtLeastOnce.setFlag(true)
                                }
                            }

                            AdsCardSize.BANNER -> {
                                AndroidViewBinding(
                                    CdoAdContainerBannerLayoutBinding::inflate,
                                    modifier = Modifier.padding(cardPadding),
                                ) {
                                    adView.getAdView()?.let {
                                        if (adContainer.childCount > 0) {
                                            adContainer.removeAllViews()
                                        }
                                        (it.parent as? ViewGroup)?.removeAllViews()
                                        // Same re-parenting as the medium rectangle, but without
                                        // setting the loaded-once flag.
                                        adContainer.addView(it)
                                    }
                                }
                            }

                            else -> {}
                        }
                    }
                    // Called from composition, so the stat is reported on every recomposition that
                    // reaches this branch, not once per ad.
                    adController.reportLoaderStat(adFlow)
                }

                // Overlay that takes the clicks meant for the ad
                if (isAdClicked.isClickOverlayVisible()) {
                    // Remembered so the same interaction source is reused across recompositions;
                    // indication = null removes the click ripple.
                    val interactionSource = remember { MutableInteractionSource() }
                    Box(
                        modifier = Modifier
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // A click on this layer only sends the stat; nothing passes it on
                                // to the ad.
                                CalldoradoSdk.api.sendStat(
                                    "ad_limit_overlay_click",
                                    "CDO_STAT_V7_AD"
                                )
                            }
                            .fillMaxWidth()
                            .background(outlineColor)
                    )
                }
            }
        }
    }
}

/**
 * Fixed height exposed through getCardHeight; AdsCard itself does not use it.
 */
private val defaultCardHeight = 120.dp

/**
 * Returns the default ad card height.
 */
fun getCardHeight(): Dp {
    return defaultCardHeight
}

private fun MutableState<Boolean>.setAdLimitReached(value: Boolean) {
    this.value = value
}

/**
 * Thin accessor over State.value that adds no logic, like the other extensions below.
 */
private fun State<AdState?>.getAdState(): AdState? {
    return value
}

private fun MutableState<StateFlow<AdState?>?>.getAdFlow(): StateFlow<AdState?>? {
    return value
}

private fun MutableState<Boolean>.setAdFailed(value: Boolean) {
    this.value = value
}

/**
 * For isAdCardHidden, this is true when the user is not premium, so false here removes the card.
 */
private fun MutableState<Boolean>.isCardHidden(): Boolean {
    return value
}

private fun MutableState<Boolean>.isAdLoaded(): Boolean {
    return value
}

private fun MutableState<ViewGroup?>.getAdView(): ViewGroup? {
    return value
}

private fun MutableState<ViewGroup?>.setAdView(value: ViewGroup?) {
    this.value = value
}

private fun MutableState<Boolean>.isAdVisible(): Boolean {
    return value
}

private fun MutableState<Boolean>.isAdLimitReached(): Boolean {
    return value
}

private fun MutableState<Boolean>.setAdVisible(value: Boolean) {
    this.value = value
}

/**
 * Reads isAdClicked, which only PermanentOverlay sets.
 */
private fun MutableState<Boolean>.isClickOverlayVisible(): Boolean {
    return value
}

/**
 * Used only for wasAdLoadedAtLeastOnce.
 */
private fun MutableState<Boolean>.setFlag(value: Boolean) {
    this.value = value
}
