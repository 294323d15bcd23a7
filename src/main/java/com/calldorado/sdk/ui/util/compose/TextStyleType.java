/*
 * Package-private list of three text style kinds: MainText, SecondaryText and EdgesGradient.
 */
package com.calldorado.sdk.ui.util.compose;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum TextStyleType {
    MainText,
    SecondaryText,
    EdgesGradient
    ;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

}
