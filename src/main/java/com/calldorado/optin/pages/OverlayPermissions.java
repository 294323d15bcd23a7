/*
 * Decides whether the overlay page appears. It does so only when the permission is not yet
 * granted, the app declares SYSTEM_ALERT_WINDOW, the app targets API 23 or higher, and, on devices
 * below API 29, the permission has not been requested before.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.calldorado.optin.OptinConfig;
import com.calldorado.optin.OptinUtils;

public abstract class OverlayPermissions {

    public static boolean shouldShowOverlayPage(Activity act) {
        OptinConfig settings = OptinConfig.getInstance(act);
        int sdk = Build.VERSION.SDK_INT;
        boolean hasOverlay = Settings.canDrawOverlays(act);
        if(hasOverlay){

            return false;
        }

        boolean hasSystemAlert = OptinUtils.hasPermission(act, Manifest.permission.SYSTEM_ALERT_WINDOW);
        if (!hasSystemAlert) {

            return false;
        }

        int targetSdk = OptinUtils.getTargetSdkVersion(act);
        if (targetSdk < 23) {

            return false;
        }
        // On API 29 and above, the page can be shown again after an earlier request.
        if (sdk < 29
                && settings.isOverlayRequested()) {

            return false;
        }
        return true;
    }

    public static boolean hasOverlayPermission(Activity act) {
        return Settings.canDrawOverlays(act);
    }

}
