package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calldorado.optin.OptinConfig;
import com.calldorado.optin.OptinUtils;

/**
 * A helper class gives information about permissions state
 */
public abstract class LocationPermissions {
    private static final String TAG = "m";

    /**
     * @param activity the activity that is used to obtain the info
     * @return true if the user shouldn't be asked for location permission
     * directly permission window
     */
    public static boolean isNeverAskAgain(Activity activity) {
        Log.d(TAG, "isNeverAskAgain: " +
                (!OptinConfig.getInstance(activity).isLocationRequested()) + "\n" +
                (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == -1) + "\n" +
                (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)));
        // -1 is PackageManager.PERMISSION_DENIED. All three must hold: not marked requested,
        // coarse denied, and no rationale to show.
        return (
                !OptinConfig.getInstance(activity).isLocationRequested() &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == -1 &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
        );
    }

    /**
     * Shows if the activity has location permission
     *
     * @param activity the activity that is used to obtain the info
     * @return true if the activity has location access
     */
    public static boolean hasLocationPermission(Activity activity) {
        Log.d(TAG, "checkPermissions: Location: " + ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION));
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows if the location page should be shown for the activity
     *
     * @param activity the activity that is used to obtain the info
     * @return true if the location page should be shown
     */
    public static boolean shouldShowLocationPage(Activity activity) {
        // In the CPA region the page needs OptinUtils.hasLocationPermission, no pending CCPA
        // opt-in and no recorded consent.
        if (OptinUtils.isCpaRegion(activity)) {
            return (
                    OptinUtils.hasLocationPermission(activity) &&
                            !OptinUtils.isCcpaOptinRequired(activity)
                            && !OptinConfig.getInstance(activity).isLocationConsentGiven()
            );
        } else {
            boolean consentOk = OptinConfig.getInstance(activity).isLocationConsentGiven();
            // This hasLocationPermission is the local coarse-permission check, not
            // OptinUtils.hasLocationPermission. Here the page shows when
            // OptinUtils.hasLocationPermission holds and either consent is missing or coarse is
            // still denied but not in the never-ask state.
            boolean locationStateOk = !hasLocationPermission(activity) && !isNeverAskAgain(activity);
            return (
                    OptinUtils.hasLocationPermission(activity) && (!consentOk || locationStateOk)
            );
        }
    }

}
