/*
 * Builds a floating system-window overlay that shows either a draggable WicCard or, when neither
 * the native field nor the content is enabled in the injected AfterCallConfig, a 1dp black canvas.
 * The init block creates the ComposeView first, then the window LayoutParams, then restores the
 * saved y position. Drags change the shared layoutParams, apply them with updateViewLayout and
 * store x and y in PreferenceStore. Drag start and outside touches switch FLAG_NOT_FOCUSABLE on
 * the same params.
 */
package com.calldorado.sdk.ui.ui.wic

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.WindowManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.aftercall.composables.ComposableUtils
import com.calldorado.sdk.ui.ui.aftercall.AfterCallNavigator
import com.calldorado.sdk.ui.ui.AfterCallConfig
import org.koin.core.component.inject

internal class WicOverlay(
    private val context: Context,
    private val windowManager: WindowManager
) : WindowTypeProvider(), DiComponent {
    private val config: AfterCallNavigator by inject()

    private val state: AfterCallConfig by inject()

    private val preferences: PreferenceStore by inject()

    /**
     * This is the default y before any saved value is read. It is the negated yOffset, so a
     * yOffset of 100 gives -100, which with CENTER gravity lifts the card 100 px above the middle.
     */
    private var yPosition = -config.yOffset

    private val canvasSize = 1
    /**
     * Fixed at construction, this one flag picks the composable, the window size, the gravity and
     * the initial y, so all four stay consistent.
     */
    private val showCanvas = !state.isShowNativeField && !state.isShowContent

    val composeView: ComposeView

    val layoutParams: WindowManager.LayoutParams

    init {
        composeView = ComposeView(context.applicationContext).apply {
            setContent {
                ComposableUtils {
                    if (showCanvas) {
                        Canvas(modifier = Modifier.size(canvasSize.dp)) {
                            drawRect(color = Color.Black)
                        }
                    } else {
                        WicCard(
                            navigator = this@WicOverlay.config,
                            onDrag = {
                                if (CalldoradoSdk.getConfigBoolean(
                                        "cdo_wic", "topdown", true
                                    )
                                ) {
                                    // The float delta is truncated, so a drag of 15.7 px moves the
                                    // window by 15. Both coordinates are stored after every drag,
                                    // even on an axis that is switched off.
                                    this@WicOverlay.layoutParams.y += it.y.toInt()
                                }

                                if (CalldoradoSdk.getConfigBoolean("cdo_wic", "rightleft", false)) {
                                    // Horizontal drag is off unless "rightleft" is set true; the x
                                    // delta is added, so the window follows the drag.
                                    this@WicOverlay.layoutParams.x += it.x.toInt()
                                }

                                updateLayout()
                                preferences.putInt("cdo_pref_y_position", this@WicOverlay.layoutParams.y)
                                preferences.putInt("cdo_pref_x_position", this@WicOverlay.layoutParams.x)
                            },
                            onClose = {
                                try {
                                    // Removing a view that is no longer attached throws, and the
                                    // exception is discarded, so a repeated close does nothing.
                                    windowManager.removeView(this@apply)
                                } catch (e: Exception) {
                                }
                            },
                            onDragStart = {
                                // Clear NOT_FOCUSABLE so the overlay can take keyboard focus
                                this@WicOverlay.layoutParams.flags = this@WicOverlay.layoutParams.flags and
                                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE.inv()
                                windowManager.updateViewLayout(this@apply, this@WicOverlay.layoutParams)
                            })
                    }
                }
            }
            // The window gets ACTION_OUTSIDE only because layoutParams sets
            // FLAG_WATCH_OUTSIDE_TOUCH. Focus comes back through onDragStart on the next drag.
            setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_OUTSIDE) {
                    // Re-add NOT_FOCUSABLE so outside touches go to the current activity
                    this@WicOverlay.layoutParams.flags =
                        this@WicOverlay.layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    windowManager.updateViewLayout(this@apply, this@WicOverlay.layoutParams)
                }
                // Every touch is reported as consumed, including the outside one.
                true
            }
        }

        // The lambdas above read layoutParams only when invoked, so assigning it after composeView
        // works. Canvas mode uses a 1x1 px window, and card mode uses full width with the height
        // from getOverlayHeight. NOT_TOUCH_MODAL lets touches beyond the window reach the windows
        // behind it.
        layoutParams = WindowManager.LayoutParams(
            if (showCanvas) 1 else WindowManager.LayoutParams.MATCH_PARENT,
            if (!showCanvas) config.getOverlayHeight(context) else 1,
            windowType,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
            PixelFormat.TRANSLUCENT
        ).apply {
            // In canvas mode x and y count from the top-right corner. In card mode they offset
            // from the screen centre.
            gravity = if (showCanvas) Gravity.TOP or Gravity.END else Gravity.CENTER
            windowAnimations = android.R.style.Animation_Translucent
            // This value is replaced once the saved position is read below.
            y = if (!showCanvas) yPosition else 0
        }

        // The saved y, written by the drag handler, wins over the default. It is applied in canvas
        // mode too, although canvas mode started at 0.
        yPosition = preferences.getInt("cdo_pref_y_position", yPosition)
        layoutParams.y = yPosition

        updateLayout()
    }

    /**
     * Applies the current layoutParams to the window. Any exception, such as the view not yet
     * being attached, is swallowed.
     */
    private fun updateLayout() {
        try {
            windowManager.updateViewLayout(composeView, layoutParams)
        } catch (e: Exception) {
        }
    }
}
