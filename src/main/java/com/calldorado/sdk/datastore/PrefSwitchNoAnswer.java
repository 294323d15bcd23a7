/*
 * Singleton boolean preference setting stored under key pref_switch_no_answer, with a default
 * value of true.
 */
package com.calldorado.sdk.datastore;

import androidx.datastore.preferences.core.PreferencesKeys;

public final class PrefSwitchNoAnswer extends PreferenceSetting<Boolean> {
    public static final PrefSwitchNoAnswer INSTANCE = new PrefSwitchNoAnswer();

    /**
     * Private so INSTANCE stays the only object.
     */
    private PrefSwitchNoAnswer() {
        super(PreferencesKeys.booleanKey("pref_switch_no_answer"), true);
    }
}
