/*
 * Singleton boolean preference setting stored under key pref_switch_show_in_phonebook, with a
 * default value of true.
 */
package com.calldorado.sdk.datastore;

import androidx.datastore.preferences.core.PreferencesKeys;

public final class PrefSwitchShowInPhonebook extends PreferenceSetting<Boolean> {
    public static final PrefSwitchShowInPhonebook INSTANCE = new PrefSwitchShowInPhonebook();

    /**
     * Private so INSTANCE stays the only object.
     */
    private PrefSwitchShowInPhonebook() {
        super(PreferencesKeys.booleanKey("pref_switch_show_in_phonebook"), true);
    }
}
