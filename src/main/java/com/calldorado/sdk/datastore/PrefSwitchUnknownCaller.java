/*
 * Singleton boolean preference setting stored under key pref_switch_unknown_caller, with a default
 * value of true.
 */
package com.calldorado.sdk.datastore;

import androidx.datastore.preferences.core.PreferencesKeys;

public final class PrefSwitchUnknownCaller extends PreferenceSetting<Boolean> {
    public static final PrefSwitchUnknownCaller INSTANCE = new PrefSwitchUnknownCaller();

    /**
     * Private so INSTANCE stays the only object.
     */
    private PrefSwitchUnknownCaller() {
        super(PreferencesKeys.booleanKey("pref_switch_unknown_caller"), true);
    }
}
