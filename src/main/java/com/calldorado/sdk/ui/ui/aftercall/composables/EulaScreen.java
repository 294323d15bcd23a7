/*
 * Singleton route named "cdo_eula_screen"; the private constructor passes null as ScreenRoute's
 * second argument.
 */
package com.calldorado.sdk.ui.ui.aftercall.composables;

public final class EulaScreen extends ScreenRoute {
    public static final EulaScreen instance = new EulaScreen();

    private EulaScreen() {
        super("cdo_eula_screen", null);
    }

}
