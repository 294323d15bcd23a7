/*
 * Enumerates eight waterfall states, including PAUSED and RESUMED; entries wraps values() once as
 * Kotlin EnumEntries.
 */
package com.calldorado.ads.adsapi;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WaterfallState {
    ERROR,
    NOT_STARTED,
    STARTED,
    PAUSED,
    RESUMED,
    SUCCESS,
    FAILED,
    CANCELLED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
