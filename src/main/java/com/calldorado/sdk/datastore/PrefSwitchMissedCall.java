/*
 * Singleton boolean preference setting stored under key pref_switch_missed_call, with a default
 * value of true.
 */
package com.calldorado.sdk.datastore;

import androidx.datastore.preferences.core.PreferencesKeys;

public final class PrefSwitchMissedCall extends PreferenceSetting<Boolean> {
    public static final PrefSwitchMissedCall INSTANCE = new PrefSwitchMissedCall();

    /**
     * Private so INSTANCE stays the only object.
     */
    private PrefSwitchMissedCall() {
        super(PreferencesKeys.booleanKey("pref_switch_missed_call"), true);
    }
}
