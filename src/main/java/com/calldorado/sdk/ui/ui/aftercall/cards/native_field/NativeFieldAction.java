/*
 * Two native field actions, GET_CONTENT and PICK_CONTACT, with a private Kotlin EnumEntries list
 * built from values().
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.native_field;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NativeFieldAction {
    GET_CONTENT,
    PICK_CONTACT
    ;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

}
