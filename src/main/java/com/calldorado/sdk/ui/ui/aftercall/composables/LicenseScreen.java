/*
 * Singleton navigation route for "license_screen", with null as the second ScreenRoute constructor
 * argument.
 */
package com.calldorado.sdk.ui.ui.aftercall.composables;

public final class LicenseScreen extends ScreenRoute {
    public static final LicenseScreen instance = new LicenseScreen();

    private LicenseScreen() {
        super("license_screen", null);
    }

}
