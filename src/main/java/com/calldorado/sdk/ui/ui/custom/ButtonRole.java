/*
 * Four button roles, each carrying a lowercase string key returned by getValue; for example,
 * Positive gives "positive" and Accessibility gives "accessibility".
 */
package com.calldorado.sdk.ui.ui.custom;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ButtonRole {
    Text("text"),
    Positive("positive"),
    Negative("negative"),
    Accessibility("accessibility")
    ;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String value;

    ButtonRole(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

}
