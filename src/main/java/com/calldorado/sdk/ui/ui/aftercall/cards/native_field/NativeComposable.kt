/*
 * Shows a native field view inside Compose, using a result that the after-call navigator delivers
 * through LiveData. NativeView observes that result and wires the returned card's launch, finish
 * and focus callbacks to the hosting CallerIDActivity. It then calls onCreate and stores the
 * card's root view in state. NativeFieldContent embeds that view through AndroidView, with a
 * height rule chosen by nativeFieldModifier. The card's onDestroy runs when NativeView leaves
 * composition.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.native_field

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Observer
import org.koin.androidx.compose.getViewModel
import com.calldorado.sdk.logging.CalldoradoLogger
import com.calldorado.sdk.ui.ActivityFinder
import com.calldorado.sdk.ui.CallerIDActivity
import com.calldorado.sdk.ui.ui.aftercall.AfterCallNavigator
import com.calldorado.sdk.ui.ui.aftercall.AftercallCard
import com.calldorado.sdk.ui.ui.wic.OverlayDimens
import androidx.compose.ui.unit.dp
import com.calldorado.sdk.ui.util.UiResult

@Composable
fun NativeView(
    navigator: AfterCallNavigator = getViewModel(),
    fieldStyle: NativeFieldStyle = NativeFieldStyle.LIGHT_NATIVE_FIELD,
    isAlwaysExpanded: Boolean = false,
    forAfterCall: Boolean = false,
    getFocus: (() -> Unit)? = null
) {
    val context = LocalContext.current

    // Starts true so the content area is visible from the first frame; only a Failure sets it
    // false, which hides the content through AnimatedVisibility.
    var isLoading by remember { mutableStateOf(true) }
    var nativeField by remember { mutableStateOf<AftercallNativeFieldCard?>(null) }

    var nativeView by remember { mutableStateOf<View?>(null) }

    val lifecycleOwner = LocalLifecycleOwner.current

    // onDispose reads the nativeField state at disposal time, so it destroys whichever card the
    // last Success stored; if none arrived, nothing runs.
    DisposableEffect(lifecycleOwner) {
        onDispose {
            nativeField?.onDestroy()
        }
    }

    androidx.compose.animation.AnimatedVisibility(
        visible = isLoading,
    ) {
        // When always expanded, the content is wrapped in an AftercallCard; otherwise it is drawn
        // bare.
        if (isAlwaysExpanded)
            AftercallCard {
                NativeFieldContent(view = nativeView, fieldStyle = fieldStyle)
            }
        else NativeFieldContent(view = nativeView, fieldStyle = fieldStyle)
    }

    // Keep observing until the native field has produced its view; one observer per lifecycle
    // owner, not one per recomposition
    if (nativeView == null) LaunchedEffect(lifecycleOwner) { navigator.getNativeField(fieldStyle).observe(lifecycleOwner,
        Observer { result ->
            if (result is UiResult.Loading) {
                CalldoradoLogger.debug("NativeView", "NativeView LAODING")
            } else if (result is UiResult.Success) {
                CalldoradoLogger.debug("NativeView", "NativeView SUCCESS ${result.value}")
                isLoading = true
                // A value of any other type leaves nativeField null, so the apply block is skipped
                // and nativeView stays null, which draws nothing.
                nativeField = result.value as? AftercallNativeFieldCard
                nativeField?.apply {
                    this.isAftercall = forAfterCall
                    // The activity is looked up when the callback is invoked, not now; the
                    // callback does nothing unless the context resolves to a CallerIDActivity.
                    this.nativeFieldLaunchCallback = { actionString, url, extras ->
                        val activity = ActivityFinder.findActivity(context)
                        if (activity is CallerIDActivity) activity.launchNativeField(
                            actionString,
                            url,
                            extras
                        )
                    }
                    this.finishAftercallCallback = {
                        val activity = ActivityFinder.findActivity(context)
                        if (activity is CallerIDActivity) activity.finish()
                    }
                    this.getFocus = {
                        getFocus?.invoke()
                    }
                    // onCreate runs after every callback is set and before getRootView. Storing
                    // that root view triggers recomposition, which drops the if-guarded
                    // LaunchedEffect from composition.
                    onCreate()
                    nativeView = getRootView()
                }
            } else if (result is UiResult.Failure) {
                CalldoradoLogger.debug("NativeView", "NativeView: ERROR ${result.error?.message}")

                isLoading = false

            } else {
                CalldoradoLogger.debug("NativeView", "NativeView: ERROR undefined")
            }
        }) }
}

@Composable
private fun NativeFieldContent(
    view: View?,
    fieldStyle: NativeFieldStyle = NativeFieldStyle.LIGHT_NATIVE_FIELD
) {
    // A null view renders nothing, so the row appears only once the card's root view is stored.
    view?.let { androidView ->
        Row(
            modifier = nativeFieldModifier(fieldStyle),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The factory hands over the already built view instead of creating a new one.
            AndroidView(
                modifier = Modifier.fillMaxWidth(),
                factory = { androidView }
            )
        }
    }
}

/**
 * The light style fixes the height at sizeSmall dp; every other style uses that value only as a
 * minimum, so the view may grow taller.
 */
private fun nativeFieldModifier(fieldStyle: NativeFieldStyle): Modifier =
    if (fieldStyle == NativeFieldStyle.LIGHT_NATIVE_FIELD)
        Modifier.height(OverlayDimens.instance.sizeSmall.dp)
    else Modifier.defaultMinSize(
        minHeight = OverlayDimens.instance.sizeSmall.dp
    )
