/*
 * Actions offered after a call for the caller's contact.
 */
package com.calldorado.sdk.ui.ui.aftercall;

public enum AfterCallAction {
    OPEN_PHONEBOOK,
    EDIT_CONTACT,
    ADD_CONTACT,
}
