package com.calldorado.optin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calldorado.optin.model.PrivacyRegulation;

import java.util.Calendar;

public abstract class OptinLauncher {

    private static final String TAG = OptinLauncher.class.getSimpleName();

    public static final int REQUEST_CODE_OPTIN_ACTIVITY = 2800;

    /**
     * These fields are static and shared by every caller in the process.
     */
    public static OptinListener listener;
    public static boolean active;
    public static boolean launched;

    /**
     * A negative id logs an error and launches nothing. The result comes back to the calling
     * activity with request code 2800.
     */
    public static void showOptin(Activity activity, int instance){
        if (instance < 0) {
            Log.e(TAG, "Consent id must be 0 or positive int");
            return;
        }
        OptinUtils.clearLocationConsentIfDenied(activity);

        Intent i = new Intent(activity, OptinActivity.class);
        i.putExtra("bundle_extra_consent_id", instance);
        // Set before the launch and never reset here.
        launched = true;
        activity.startActivityForResult(i, REQUEST_CODE_OPTIN_ACTIVITY);
    }

    /**
     * The listener is kept in a static field, so each call replaces the previous one. Nothing here
     * clears it, so it outlives the activity that passed it.
     */
    public static void showOptinWithListener(Activity activity, int instance, OptinListener listener) {
        OptinLauncher.listener = listener;
        showOptin(activity, instance);
    }

    public static String getPositiveButtonText(Context context){
        return context.getResources().getString(R.string.positive_button_text);
    }

    public static String getNegativeButtonText(Context context){
        return context.getResources().getString(R.string.negative_button_text);
    }

    public static boolean isActive() {
        return active;
    }

    public abstract static class OptinStatus{

        /**
         * @param context is the context
         * @return true if user accepted EULA and privacy policy
         */
        public static boolean isConsentComplete(Context context) {
            OptinConfig config = OptinConfig.getInstance(context);
            return config.isEulaAccepted() && config.isPpAccepted();
        }

        /**
         * @return true if current date is on or after 2023-12-31.
         */
        public static boolean isAfterCutoffDate() {
            Calendar calendarCutoff = Calendar.getInstance();
            calendarCutoff.set(Calendar.YEAR, 2023);
            // Calendar months are zero-based, so 11 means December.
            calendarCutoff.set(Calendar.MONTH, 11);
            calendarCutoff.set(Calendar.DAY_OF_MONTH, 31);
            calendarCutoff.set(Calendar.HOUR, 0);
            calendarCutoff.set(Calendar.MINUTE, 0);
            calendarCutoff.set(Calendar.SECOND, 0);


            Calendar calendarNow = Calendar.getInstance();
            return calendarNow.getTimeInMillis() >= calendarCutoff.getTimeInMillis();
        }

        public static void openCpraLimitData(Context context){
            // A non-Activity context is ignored silently. Starting an activity from such a context
            // would need FLAG_ACTIVITY_NEW_TASK, which is not set here.
            if(!(context instanceof Activity)) return;

            Intent i = new Intent(context, CpraLimitDataActivity.class);
            context.startActivity(i);
        }

        public static void openDoNotSellMyData(Context context, PrivacyRegulation legislation){
            // As above, a non-Activity context is ignored and nothing is launched.
            if(!(context instanceof Activity)) return;
            Intent i = new Intent(context, DoNotSellMyDataActivity.class);
            i.putExtra("legislation", legislation);
            context.startActivity(i);
        }

        /**
         * @param context is the context
         * @return true if user is in ccpa region
         */
        public static boolean isDoNotSellEnabled(Context context){
            return OptinUtils.isCcpaRegion(context);
        }

        /**
         * @param context is the context
         * @return true if selling of the user's info is enabled
         */
        public static boolean isOptedIn(Context context){
            return OptinConfig.getInstance(context).isSellMyInfoEnabled();
        }

        /**
         * @param context is the context
         * @return true if user accepted location consent
         */
        public static boolean isPermissionGranted(Context context) {
            return OptinConfig.getInstance(context).isLocationConsentGiven();
        }

        /**
         * Changes the optin state
         *
         * @param context is the context
         * @param status  is the optin state
         */
        public static void setOptinState(Context context, boolean status) {
            OptinConfig.getInstance(context).setLocationConsentGiven(status);
        }
    }

    public abstract static class OptinSetter{

        /**
         * Can be called to set a custom text on the welcome screen of the sdk.
         *
         * @param context  is the context
         * @param headerTextWelcome is the custom welcome text
         */
        public static void storeValue(Context context, String headerTextWelcome){
            OptinConfig.getInstance(context).setHeaderTextWelcome(headerTextWelcome);
        }
    }
}
