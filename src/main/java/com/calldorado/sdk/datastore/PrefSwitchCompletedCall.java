/*
 * Singleton boolean preference setting stored under key pref_switch_completed_call, with a default
 * value of true.
 */
package com.calldorado.sdk.datastore;

import androidx.datastore.preferences.core.PreferencesKeys;

public final class PrefSwitchCompletedCall extends PreferenceSetting<Boolean> {
    public static final PrefSwitchCompletedCall INSTANCE = new PrefSwitchCompletedCall();

    /**
     * Private so INSTANCE stays the only object.
     */
    private PrefSwitchCompletedCall() {
        super(PreferencesKeys.booleanKey("pref_switch_completed_call"), true);
    }
}
