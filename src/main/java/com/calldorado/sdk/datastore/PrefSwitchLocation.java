/*
 * Singleton boolean preference setting stored under key pref_switch_location, with a default value
 * of true.
 */
package com.calldorado.sdk.datastore;

import androidx.datastore.preferences.core.PreferencesKeys;

public final class PrefSwitchLocation extends PreferenceSetting<Boolean> {
    public static final PrefSwitchLocation INSTANCE = new PrefSwitchLocation();

    /**
     * Private so INSTANCE stays the only object.
     */
    private PrefSwitchLocation() {
        super(PreferencesKeys.booleanKey("pref_switch_location"), true);
    }
}
