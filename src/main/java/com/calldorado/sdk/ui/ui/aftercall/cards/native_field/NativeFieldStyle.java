/*
 * Two native field styles, light and expanded, with a private Kotlin EnumEntries list built from
 * values().
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.native_field;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NativeFieldStyle {
    LIGHT_NATIVE_FIELD,
    EXPANDED_NATIVE_FIELD
    ;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

}
