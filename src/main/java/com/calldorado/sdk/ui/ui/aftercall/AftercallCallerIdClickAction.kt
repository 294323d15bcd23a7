/*
 * Invoked as a click handler, passes the card currently held in callerIdState to the hosting
 * activity, but only when that activity is a CallerIDActivity.
 */
package com.calldorado.sdk.ui.ui.aftercall

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calldorado.sdk.ui.ActivityFinder
import com.calldorado.sdk.ui.CallerIDActivity

class AftercallCallerIdClickAction(val context : Context, val callerIdState : MutableState<CallerIdCard?>) : ()->Unit{
    override fun invoke() {
        ActivityFinder.findActivity(context).also {
            if(it is CallerIDActivity){
                it.setCallerIdState(callerIdState.value)
            }
        }

    }
}
