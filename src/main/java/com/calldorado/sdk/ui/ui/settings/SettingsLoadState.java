/*
 * Four settings load states: INITIAL_STATE, LOADING, and the outcomes DONE_WITH_SUCCESS and
 * DONE_WITH_FAIL.
 */
package com.calldorado.sdk.ui.ui.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SettingsLoadState {
    INITIAL_STATE,
    LOADING,
    DONE_WITH_SUCCESS,
    DONE_WITH_FAIL
    ;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

}
