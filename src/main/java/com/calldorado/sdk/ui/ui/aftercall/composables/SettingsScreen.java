/*
 * Single shared route for "settings_screen"; its private constructor makes instance the only
 * object.
 */
package com.calldorado.sdk.ui.ui.aftercall.composables;

public final class SettingsScreen extends ScreenRoute {
    public static final SettingsScreen instance = new SettingsScreen();

    private SettingsScreen() {
        super("settings_screen", null);
    }

}
