/*
 * Shows and hides a floating call screen, either as a view added through the window manager or,
 * when the app may not draw overlays, as a separate activity started in a new task. The mode is
 * computed once at construction and show() can switch it from overlay to activity, but nothing
 * switches it back. hide() branches on that same mode, so it follows whatever the last show()
 * chose. Failures on every path are logged and, except in show(), also reported as stat events
 * instead of being thrown.
 */
package com.calldorado.sdk.ui.ui.wic

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.CalldoradoSdk.SdkApi
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.logging.CalldoradoLogger
import com.calldorado.sdk.util.canDrawOverlays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The saved-state owner is also used as the view-tree lifecycle owner, which works because
 * SavedStateRegistryOwner extends LifecycleOwner.
 */
class WicController(
    val context: Context,
    private val savedStateOwner: SavedStateRegistryOwner
) : DiComponent {

    companion object

    /**
     * Obtained once and also handed to the injected WicOverlay, so adding and removing the view go
     * through the same manager.
     */
    private var windowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    // 0 = overlay window, 1 = activity (used when overlays cannot be drawn)
    private var wicType: Int = computeWicType()

    /**
     * Resolved lazily by Koin on first access, so even a hide() before any show() in overlay mode
     * creates the overlay.
     */
    private val wic: WicOverlay by inject {
        parametersOf(windowManager)
    }

    private fun hideActivityWic() {
        try {
            // Sends the stop action only to receivers in this process; nothing here checks that
            // the activity is running.
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent(IntentActions.getStopActivityAction()))
        } catch (e: Exception) {
            CalldoradoLogger.debug("7.0_WicController", "hideActivityWic Exception ${e.message}")
            SdkApi.sendStatEvent(
                eventName = "hideActivityWic Exception",
                eventType = "CDO_STAT_V7_ERROR",
                params = hashMapOf("message" to e.message.toString())
            )
        }
    }

    private fun hideOverlayWic() {
        try {
            // Removing a view that is not attached throws, so this check keeps a repeated hide(),
            // or a hide() before show(), from reporting an error.
            if (wic.composeView.parent != null)
                windowManager.removeView(wic.composeView)
        } catch (e: Exception) {
            CalldoradoLogger.debug("7.0_WicController", "hideOverlayWic Exception ${e.message}")
            SdkApi.sendStatEvent(
                eventName = "hideOverlayWic Exception",
                eventType = "CDO_STAT_V7_ERROR",
                params = hashMapOf("message" to e.message.toString())
            )
        }
    }

    private fun showActivityWic() {
        try {
            // Main.immediate runs the block at once when already on the main thread; the delay
            // below suspends without blocking it.
            CoroutineScope(Dispatchers.Main.immediate).launch {
                try {
                    // Android 7.0 / 7.1: wait briefly before starting the activity
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                        delay(500)
                    }
                    val intent = Intent(context, WicActivity::class.java).apply {
                        // NEW_TASK is needed because the context is not necessarily an activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_FROM_BACKGROUND)
                    }


                    context.startActivity(intent)
                } catch (e: Exception) {
                    CalldoradoLogger.debug(
                        "7.0_WicController",
                        "showActivityWic.CoroutineScope.launch Exception ${e.message}"
                    )
                    CalldoradoSdk.SdkApi.sendStatEvent(
                        eventName = "showActivityWic.CoroutineScope.launch Exception",
                        eventType = "CDO_STAT_V7_ERROR",
                        params = hashMapOf("message" to e.message.toString())
                    )
                }
            }
        } catch (e: Exception) {
            CalldoradoLogger.debug("7.0_WicController", "showActivityWic Exception ${e.message}")
            CalldoradoSdk.SdkApi.sendStatEvent(
                eventName = "showActivityWic Exception",
                eventType = "CDO_STAT_V7_ERROR",
                params = hashMapOf("message" to e.message.toString())
            )
        }
    }

    private fun showOverlayWic() {
        try {
            // The lock covers only detaching the view and setting its owners; addView runs later
            // in the launched coroutine, outside the lock.
            synchronized(this) {
                try {
                    (wic.composeView.parent as? ViewGroup)?.removeView(wic.composeView)
                    // A ComposeView needs view-tree lifecycle and saved-state owners before it is
                    // attached to a window, so both are set before addView is queued.
                    wic.composeView.setViewTreeLifecycleOwner(savedStateOwner)
                    wic.composeView.setViewTreeSavedStateRegistryOwner(savedStateOwner)
                    // Dispatchers.Main always dispatches, so addView runs after this block and the
                    // lock have finished, even when called on the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            windowManager.addView(wic.composeView, wic.layoutParams)
                        } catch (e: Exception) {
                            CalldoradoLogger.debug(
                                "7.0_WicController",
                                "showOverlayWic.syncronized.CoroutineScope.launch Exception ${e.message}"
                            )
                            SdkApi.sendStatEvent(
                                eventName = "showOverlayWic.synchronized.CoroutineScope.launch Exception",
                                eventType = "CDO_STAT_V7_ERROR",
                                params = hashMapOf("message" to e.message.toString())
                            )
                        }
                    }
                } catch (e: Exception) {
                    CalldoradoLogger.debug(
                        "7.0_WicController",
                        "showOverlayWic.syncronized Exception ${e.message}"
                    )
                    SdkApi.sendStatEvent(
                        eventName = "showOverlayWic.synchronized Exception",
                        eventType = "CDO_STAT_V7_ERROR",
                        params = hashMapOf("message" to e.message.toString())
                    )
                }
            }
        } catch (e: Exception) {
            CalldoradoLogger.debug("7.0_WicController", "showOverlayWic Exception ${e.message}")
            SdkApi.sendStatEvent(
                eventName = "showOverlayWic Exception",
                eventType = "CDO_STAT_V7_ERROR",
                params = hashMapOf("message" to e.message.toString())
            )
        }
    }

    fun hide() {
        // Mode 0 removes the overlay view; any other value closes the activity through the
        // broadcast.
        if (wicType == 0) {
            hideOverlayWic()
        } else {
            hideActivityWic()
        }
    }

    fun show() {
        try {
            // The permission is checked again on each show; once it is missing, mode stays 1 even
            // if it is granted later.
            if (!context.canDrawOverlays()) {
                wicType = 1
            }
            if (wicType == 0) {
                showOverlayWic()
            } else {
                showActivityWic()
            }
        } catch (e: Exception) {
            CalldoradoLogger.debug("7.0_WicController", "show Exception ${e.message}")
        }
    }

    /**
     * Returns 1 when overlays cannot be drawn, otherwise 0, matching the values of wicType.
     */
    private fun computeWicType() =
        if (!context.canDrawOverlays()) {
            1
        } else {
            0
        }

}
