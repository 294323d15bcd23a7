/*
 * Click handler that reads the chosen action at click time and sends the contact's id, or its name
 * and number, to the matching navigator call.
 */
package com.calldorado.sdk.ui.ui.aftercall

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calldorado.sdk.localDB.model.Contact

class AftercallContactClickAction(private val navigator: AfterCallNavigator, private val context: Context, private val actionState : MutableState<AfterCallAction>, private val contactState : MutableState<Contact>) : ()->Unit{
    override fun invoke() {
        // Both states are read when the handler is invoked, so later changes to the action or
        // contact still apply; any other action is ignored.
        when(actionState.value){
            AfterCallAction.EDIT_CONTACT-> {
                navigator.openEditContact(context, contactState.value.contactId)
            }
            AfterCallAction.ADD_CONTACT-> {
                navigator.openAddContact(context, contactState.value.name, contactState.value.number)
            }
            AfterCallAction.OPEN_PHONEBOOK-> {
                navigator.openPhonebook(context)
            }
            else ->{
                //do nothing
            }
        }

    }
}
