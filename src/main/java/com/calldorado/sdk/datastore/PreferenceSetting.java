/*
 * Pairs a typed DataStore preferences key with a default value; each singleton switch setting
 * extends it to describe one stored option.
 */
package com.calldorado.sdk.datastore;

import androidx.datastore.preferences.core.Preferences;

public abstract class PreferenceSetting<T> {
    private final Preferences.Key<T> key;
    private final T defaultValue;

    /**
     * Both values are kept as given, and T forces the default to match the key's value type.
     */
    public PreferenceSetting(Preferences.Key<T> key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final T getDefaultValue() {
        return this.defaultValue;
    }

    public final Preferences.Key<T> getKey() {
        return this.key;
    }

}
