/*
 * Wraps the private SharedPreferences file cdo_preferences with typed getters and putters, plus
 * two helpers for the CCPA opt-out and the saved location-permission state. Each put opens its own
 * editor and calls apply. The memory copy changes at once, so a read right after sees the new
 * value, while the disk write happens in the background. Reading a key as a different type than it
 * was stored with throws ClassCastException, per SharedPreferences.
 */
package com.calldorado.sdk.preferences;

import com.calldorado.sdk.DeveloperFeatureHandler;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {
    private SharedPreferences preferences;
    private final Context context;

    public final int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    public final long getLong(String key, long defaultValue) {
        return this.preferences.getLong(key, defaultValue);
    }

    public final String getString(String key, String defaultValue) {
        String value = this.preferences.getString(key, defaultValue);
        // Can only be null when defaultValue is itself null, so null is then returned.
        if (value == null) {
            value = defaultValue;
        }

        return value;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    public final void putFloat(String key, float value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        // apply does not report failure; the disk write is not confirmed when this returns.
        editor.putFloat(key, value).apply();
    }

    public final void putInt(String key, int value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt(key, value).apply();
    }

    public final void putLong(String key, long value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putLong(key, value).apply();
    }

    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(key, value).apply();
    }

    public final void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(key, value).apply();
    }

    /**
     * The CCPA opt-out: stores pref_CCPA as not allowed (or allowed again) and stops or starts the
     * third parties to match.
     */
    public final void setCcpaOptOut(Context context, boolean optOut) {
        // The flag is inverted: opting out passes false. The Context given here is used, not the
        // one held by the store.
        DeveloperFeatureHandler.setCcpa(context, !optOut);
    }

    /**
     * Remembers whether fine location was granted before the user was sent to change it, for the
     * settings screen's toast on return.
     */
    public final void savedDeclinedLocationPermission(boolean hadPermission) {
        // The value goes under has_fine_location_permission_before_launch.
        putBoolean("has_fine_location_permission_before_launch", hadPermission);
    }

    public PreferenceStore(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("cdo_preferences", 0);
        this.preferences = sharedPreferences;
    }
}
