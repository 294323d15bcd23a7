/*
 * Maps a stored consent flow number to an ElnezoSDK flow type and a matching button text, then
 * reports the stored acceptance to the SDK. initElnezo and updateElnezo run the same read and
 * mapping, re-reading preferences on every call and overwriting the shared static fields; they
 * differ only in when they report. The two public key fields name the preference entries both
 * methods read.
 */
package recorder.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.calldorado.optin.OptinLauncher;
import com.elnezo.cuebiqsdk.ElnezoSDK;

/**
 * Reads consent state from the default shared preferences, keeps it in static fields, and passes
 * it to ElnezoSDK.
 */
public class ElnezoInitClass {
    private static SharedPreferences prefs;


    /**
     * Public and non-final, so any code can change which preference entries are read.
     */
    public static String flowKey = "flow_key";
    public static String acceptedKey = "accepted_key";

    private static int consentFlow;
    private static boolean consentAccepted;
    private static String consentText;

    public static void initElnezo(Context context) {

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        consentAccepted = prefs.getBoolean(acceptedKey, false);
        // A missing entry yields 0, which falls to the default branch; a missing acceptance yields
        // false.
        consentFlow = prefs.getInt(flowKey, 0);


        ElnezoSDK.RegulationConsentFlow flow;
        // For example, a stored 2 gives SETTINGS with a resource string, 1 gives EXPANSION_NOTICE
        // with the positive button text, and 0 or any other number gives CONSENT_NOTICE with the
        // negative button text.
        switch (consentFlow) {
            case 1:
                flow = ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE;
                consentText = OptinLauncher.getPositiveButtonText(context);
                break;
            case 2:
                flow = ElnezoSDK.RegulationConsentFlow.SETTINGS;
                consentText = context.getResources().getString(2131951773);
                break;
            default:
                flow = ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE;
                consentText = OptinLauncher.getNegativeButtonText(context);
                break;
        }

        Log.d("ElnezoInitClass","initElnezo: consent flow = "+consentFlow);
        Log.d("ElnezoInitClass","initElnezo: consent accepted = "+consentAccepted);
        Log.d("ElnezoInitClass","initElnezo: consent text  = "+consentText);
        // Only a stored true is reported here; false makes no SDK call at all.
        if (consentAccepted) {
            ElnezoSDK.userUpdatedConsentGranting(context, consentAccepted, flow, consentText);
        }
    }

    public static void updateElnezo(Context context) {

        // Fresh values are read so a change saved since initElnezo is picked up.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        consentAccepted = prefs.getBoolean(acceptedKey, false);
        consentFlow = prefs.getInt(flowKey, 0);


        ElnezoSDK.RegulationConsentFlow flow;
        switch (consentFlow) {
            case 1:
                flow = ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE;
                consentText = OptinLauncher.getPositiveButtonText(context);
                break;
            case 2:
                flow = ElnezoSDK.RegulationConsentFlow.SETTINGS;
                consentText = context.getResources().getString(2131951773);
                break;
            default:
                flow = ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE;
                consentText = OptinLauncher.getNegativeButtonText(context);
                break;
        }

        Log.d("ElnezoInitClass","updateElnezo: consent flow = "+consentFlow);
        Log.d("ElnezoInitClass","updateElnezo: consent accepted = "+consentAccepted);
        Log.d("ElnezoInitClass","updateElnezo: consent text  = "+consentText);
        // Unlike initElnezo, this reports the stored value even when it is false, so a withdrawal
        // also reaches the SDK.
        ElnezoSDK.userUpdatedConsentGranting(context, consentAccepted, flow, consentText);
    }

}
