/*
 * Holds the "stop_activity" action string, reachable only through its static getter.
 */
package com.calldorado.sdk.ui.ui.wic;

public abstract class IntentActions {
    private static final String stopActivityAction = "stop_activity";

    public static final String getStopActivityAction() {
        return stopActivityAction;
    }
}
