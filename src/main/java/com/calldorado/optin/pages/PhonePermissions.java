package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Telephony;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.calldorado.optin.OptinConfig;
import com.calldorado.optin.OptinUtils;

/**
 * A helper class that gives information about permissions state
 */
public abstract class PhonePermissions {
    static String TAG = "m0";

    /**
     * Checks whether a permission has been granted
     *
     * @param context    the context the method runs in
     * @param permission the permission string
     * @return true if the permission has been granted, or if it is READ_CALL_LOG and
     * {@link OptinUtils#hasPermission} returns false for it
     */
    static boolean isGranted(Context context, String permission) {
        // Callers therefore never treat call log as missing when OptinUtils.hasPermission is false
        // for it.
        if (permission.equals( android.Manifest.permission.READ_CALL_LOG)) {
            if (!OptinUtils.hasPermission(context,  android.Manifest.permission.READ_CALL_LOG)) return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks if this app is the default sms app
     *
     * @param context the context to use
     * @return true if this app is the default sms app
     */
    static boolean isDefaultSmsApp(Context context) {
        if (Build.VERSION.SDK_INT < 29) {
            // Below API 29 the default SMS package is compared. A null package, meaning no default
            // is set, yields false.
            return Telephony.Sms.getDefaultSmsPackage(context)!=null?Telephony.Sms.getDefaultSmsPackage(context).equals(
                    context.getPackageName()
            ):false;
        }
        RoleManager roleManager = context.getSystemService(RoleManager.class);
        // From API 29 the SMS role decides. If the role is unavailable on the device the result is
        // false.
        if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {
            return roleManager.isRoleHeld(RoleManager.ROLE_SMS);
        }
        return false;
    }

    /**
     * Checks if a permission is blocked
     *
     * @param activity   the activity to use for checking
     * @param permission the permission to check for
     * @return true if the permission is blocked, false if it can prompt the user
     */
    static boolean isPermissionBlocked(Activity activity, String permission) {
        final boolean wasRequestedPermission = OptinConfig.
                getInstance(activity).isWelcomeRequested();
        final boolean nextCauseThisCheckWorksAfterEarlierRequest = ActivityCompat.
                shouldShowRequestPermissionRationale(activity, permission);

        final boolean isUserBlocked;
        // Blocked only if the welcome request happened, the welcome page stored a dismissal under
        // "OptinPermissionsFragment_" + permission (for example
        // "OptinPermissionsFragment_android.permission.READ_CONTACTS") and no rationale is shown now.
        isUserBlocked =
                (
                        OptinConfig.getInstance(activity).
                                isUserDismissed(
                                        OptinPermissionsFragment.class.getSimpleName() + "_" + permission)
                );
        return wasRequestedPermission && isUserBlocked && !nextCauseThisCheckWorksAfterEarlierRequest;
    }

    /**
     * @param activity the activity that is used
     * @return true if phone state, contacts and call log permissions are granted
     * and both terms are accepted
     */
    public static boolean hasAllPhonePermissions(Activity activity) {
        // True when call log is not needed (OptinUtils.hasPermission is false for it) or is
        // already granted. False only when it is needed and not granted.
        final boolean shouldUseCallLog = !(OptinUtils.hasPermission(activity,  android.Manifest.permission.READ_CALL_LOG)
                && ContextCompat.checkSelfPermission(activity,  android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED);

        final OptinConfig settings = OptinConfig.getInstance(activity);
        return (
                ContextCompat.checkSelfPermission(
                        activity, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&

                        ContextCompat.checkSelfPermission(activity,
                                android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&

                        shouldUseCallLog &&
                        (settings.isPpAccepted() && settings.isEulaAccepted())
        );
    }

    /**
     * @param activity the activity to use for checking
     * @return true if the phone page of optin should be shown to the user
     */
    public static boolean shouldShowPhonePage(Activity activity) {
        Log.d(TAG, "shouldShow: terms accepted: " + OptinUtils.isOptinRequiredAfterSetup(activity) + "\n calllog: " + needsCallLog(activity) + "\n" +
                "phone: " + needsPhoneState(activity) + "\n" +
                "contact: " + needsContacts(activity));
        // Shown whenever OptinUtils.isOptinRequiredAfterSetup is false, regardless of permissions.
        // Otherwise it shows when any role or permission is still needed and not blocked.
        return (
                (!OptinUtils.isOptinRequiredAfterSetup(activity) ||
                        needsDefaultSmsRole(activity) ||
                        needsSms(activity) ||
                        needsCallLog(activity) ||
                        needsPhoneState(activity) ||
                        needsContacts(activity))
        );
    }

    /**
     * Shows if the user needs to give call log permission
     *
     * @param activity the activity to use for checking
     * @return true if the user needs to give call log permission
     */
    static boolean needsCallLog(Activity activity) {
        // Asked only when OptinUtils.hasPermission allows call log, it is not granted and the user
        // has not blocked it.
        return (
                OptinUtils.hasPermission(activity, Manifest.permission.READ_CALL_LOG) &&
                        !isGranted(activity, Manifest.permission.READ_CALL_LOG) &&
                        !isPermissionBlocked(activity, Manifest.permission.READ_CALL_LOG)

        );
    }

    /**
     * Shows if the user needs to give contact permission
     *
     * @param activity the activity to use for checking
     * @return true if the user needs to give contact permission
     */
    static boolean needsContacts(Activity activity) {
        return (
                !isGranted(activity, Manifest.permission.READ_CONTACTS) &&
                        !isPermissionBlocked(activity, Manifest.permission.READ_CONTACTS)
        );
    }

    /**
     * Shows if the user needs to give phone state permission
     *
     * @param activity the activity to use for checking
     * @return true if the user needs to give phone state permission
     */
    static boolean needsPhoneState(Activity activity) {
        Log.d(TAG, "shouldShowPhone: granted: " +
                isGranted(activity, Manifest.permission.READ_PHONE_STATE) + "\n" +
                "neverask: " + isPermissionBlocked(activity, Manifest.permission.READ_PHONE_STATE));
        return (
                !isGranted(activity, Manifest.permission.READ_PHONE_STATE) &&
                        !isPermissionBlocked(activity, Manifest.permission.READ_PHONE_STATE));
    }

    /**
     * Shows whether this app still needs to become the default sms app
     *
     * @param context the context to use
     * @return true if the default sms role should be requested
     */
    public static boolean needsDefaultSmsRole(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Region B only. A stored "never_ask_again_role" of true (default false) stops further
        // role requests.
        return OptinUtils.isDisabledRegionB() &&
                !isDefaultSmsApp(context) &&
                !pref.getBoolean("never_ask_again_role", false);
    }

    /**
     * Shows whether the user needs to give the sms permission
     *
     * @return true whether the user needs to give the sms permission
     */
    static boolean needsSms(Activity activity) {
        // Region B only, like the SMS role.
        return (
                OptinUtils.isDisabledRegionB() &&
                        !isGranted(activity,  android.Manifest.permission.READ_SMS) &&
                        !isPermissionBlocked(activity,  android.Manifest.permission.READ_SMS)
        );
    }

    /**
     * Requires the restricted region as well as the granted permission. Outside that region this
     * is always false.
     */
    public static boolean hasPhoneStateAccess(Context context) {
        return (OptinUtils.isRestrictedRegion() &&
                isGranted(context, android.Manifest.permission.READ_PHONE_STATE));
    }

}
