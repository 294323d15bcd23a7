package com.calldorado.optin;

/**
 * All callbacks have empty defaults, so subclasses override only the ones they need.
 */
public abstract class OptinListener {

    public void onCompleted() {
    }

    /**
     * Called when a screen has been shown
     *
     * @param screenName is the screen that was shown
     */
    public void onScreenChanged(OptinScreen screenName) {
    }

    public void onCancelled() {
    }

    /**
     * Called when user has made a choice regarding a permission
     *
     * @param permissionName is the permission the user makes a choice on.
     * @param status         is the status on the permission after the users choice
     */
    public void onPermissionResult(String permissionName, PermissionStatus status) {
    }

    /**
     * Identifies the screen reported to onScreenChanged.
     */
    public enum OptinScreen{
        WELCOME_SCREEN,
        PHONE_SCREEN,
        CONTACTS_SCREEN,
        LOCATION_SCREEN,
        OVERLAY_SCREEN,
        CHINESE_SCREEN,
        NOTIFICATION_SCREEN
    }

    public enum PermissionStatus{
        STATUS_GRANTED,
        STATUS_DENIED,
        STATUS_NEVER_ASK_AGAIN
    }
}
