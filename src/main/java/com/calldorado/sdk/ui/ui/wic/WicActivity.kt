/*
 * Hosts WicCard in a full-width, wrap-content floating window that can appear over the lock screen
 * and wake the display. onCreate sets the window flags, captures the window attributes into
 * layoutParams, registers a local broadcast receiver that finishes the activity, restores a saved
 * position, and then sets the content. Drag events from WicCard shift the window vertically,
 * horizontally or both, depending on two config flags. Each Y change is written back to
 * preferences, so a later instance opens where the card was left.
 */
package com.calldorado.sdk.ui.ui.wic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.calldorado.sdk.CalldoradoSdk
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.aftercall.AfterCallNavigator
import org.koin.android.ext.android.inject

@OptIn(ExperimentalAnimationApi::class, ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
class WicActivity : ComponentActivity() {
    private val viewModel: AfterCallNavigator by inject()
    private val preferences: PreferenceStore by inject()
    /**
     * Assigned in applyLayoutParams. restorePosition and the drag callback both read it, so they
     * must run after applyLayoutParams or access fails on the uninitialized property.
     */
    lateinit var layoutParams: WindowManager.LayoutParams
    /**
     * Fallback Y used when no position has been stored, for example an initial offset of 200 gives
     * -200.
     */
    private var defaultYPosition = 0 - viewModel.getInitialYOffset()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setWindowFlags()
        applyLayoutParams()

        //Finishes the activity when the close broadcast is received.
        registerCloseReceiver()
        // This must come after applyLayoutParams, because it replaces the y = 0 set there with the
        // stored or default position.
        restorePosition()

        // These calls exist only from API 27. Older devices rely on the matching flags added in
        // setWindowFlags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }

        setContent {
            com.calldorado.sdk.ui.ui.aftercall.composables.AfterCallContainer {
                WicCard(navigator = viewModel, onDrag = { moved ->
                    if (CalldoradoSdk.getConfigBoolean("cdo_wic", "topdown", true)) {
                        // Vertical dragging is on unless config turns it off. toInt truncates each
                        // delta, so fractional drag amounts are dropped on every event.
                        setYPosition(layoutParams.y + moved.y.toInt())
                    }

                    if (CalldoradoSdk.getConfigBoolean("cdo_wic", "rightleft", false)) {
                        // Horizontal dragging is off unless config enables it.
                        setXPosition(layoutParams.x + moved.x.toInt())
                    }
                }, onClose = {
                    finish()
                })
            }
        }

        //Style the activity
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Compares the action again even though the registered filter already limits delivery to this
     * action.
     */
    private val closeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == IntentActions.getStopActivityAction()) {
                finish()
            }
        }
    }

    private fun setWindowFlags() {
        // NOT_TOUCH_MODAL lets touches outside the card reach the windows behind it, and
        // WATCH_OUTSIDE_TOUCH still reports those touches to this window as outside events.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // Clearing the dim flag keeps whatever is behind the card at normal brightness.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    private fun applyLayoutParams() {
        // Changes to this object take effect only once they are assigned back to
        // window.attributes, which is why every setter below reassigns it.
        layoutParams = window.attributes
        layoutParams.y = 0
        layoutParams.gravity = Gravity.CENTER
        layoutParams.x = Gravity.CENTER
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
    }

    private fun registerCloseReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            closeReceiver,
            IntentFilter(IntentActions.getStopActivityAction())
        )
    }

    override fun onDestroy() {
        // This balances the registration made in onCreate so the local broadcast manager no longer
        // holds this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver)
        super.onDestroy()
    }

    private fun restorePosition() {
        // This local value shadows the property of the same name, and the property serves as the
        // fallback when no Y has been saved.
        val defaultYPosition = preferences.getInt(
            "cdo_pref_y_position",
            this.defaultYPosition
        )
        val defaultXPosition = preferences.getInt("cdo_pref_x_position", 0)

        setYPosition(defaultYPosition)
        setXPosition(defaultXPosition)
    }

    /**
     * Each call also saves the value, including the call from restorePosition and every drag
     * event.
     */
    private fun setYPosition(newYPosition: Int) {
        layoutParams.y = newYPosition
        window.attributes = layoutParams
        savePositionY(newYPosition)
    }

    private fun setXPosition(newXPosition: Int) {
        layoutParams.x = newXPosition
        window.attributes = layoutParams

    }

    private fun savePositionY(position: Int) {
        preferences.putInt("cdo_pref_y_position", position)
    }
}
