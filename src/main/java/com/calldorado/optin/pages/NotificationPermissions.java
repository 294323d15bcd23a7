package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calldorado.optin.OptinConfig;

public abstract class NotificationPermissions {

    private static final String TAG = "q";

    /**
     * @param activity the activity that is used to check the permissions
     * @return true if notification permission was not requested yet, is denied
     * and no rationale should be shown
     */
    public static boolean needsNotificationPermission(Activity activity) {
        return (
                !OptinConfig.
                        getInstance(activity).isNotificationRequested() &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == -1 &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)
        );
    }

    public static boolean hasNotificationPermission(Activity activity) {
        Log.d(TAG, "checkPermissions: Location");
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so below that it counts as
        // granted.
        if (Build.VERSION.SDK_INT < 33) return true;
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @param activity the activity that is used to check the permissions
     * @return if the page should be shown to the user
     */
    public static boolean shouldShowNotificationPage(Activity activity) {
        // Below API 33 this is always false, because hasNotificationPermission returns true.
        // Otherwise the page needs the permission denied, needsNotificationPermission false and no
        // overlay permission.
        return (
                !hasNotificationPermission(activity) &&
                        !needsNotificationPermission(activity) &&
                        !OverlayPermissions.hasOverlayPermission(activity)
        );
    }

    /**
     * Resets the notification requested flag.
     */

    public static void clearPromptFlag(Context context) {
        // Afterwards the first condition of needsNotificationPermission holds until the flag is
        // set again.
        OptinConfig.getInstance(context).setNotificationRequested(false);
    }
}
