/*
 * Reports the user's stored consent choice to ElnezoSDK, once at startup through initElnezo and
 * again through updateElnezo whenever the choice may have changed. Both methods run the same
 * steps: read the accepted flag and the flow number, map the flow to an SDK consent flow plus a
 * label text, log the three values, and pass them on. They write the same static fields, so the
 * fields always hold whatever the latest call of either method read.
 */
package recorder.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import callidentifier.record.voice.R;

import com.calldorado.optin.OptinLauncher;
import com.elnezo.cuebiqsdk.ElnezoSDK;

/**
 * Consent state is read from the default shared preferences under flowKey and acceptedKey and
 * passed to ElnezoSDK. The static fields keep the values from the last read.
 */
public abstract class ElnezoConsentHelper {

    public static String flowKey = "flow_key";
    public static String acceptedKey = "accepted_key";


    /**
     * Defaults to false when acceptedKey has never been written.
     */
    private static boolean consentAccepted;
    /**
     * Defaults to 0 when flowKey is absent, which selects the consent-notice flow.
     */
    private static int consentFlow;
    private static String consentText;

    private static SharedPreferences prefs;

    public static void initElnezo(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        consentAccepted = prefs.getBoolean(acceptedKey, false);
        consentFlow = prefs.getInt(flowKey, 0);

        ElnezoSDK.RegulationConsentFlow elnezoFlow;
        // Flow 1 gives EXPANSION_NOTICE with the opt-in positive button text, and 2 gives SETTINGS
        // with the delete-data string. Any other value, including the default 0 or an unexpected
        // 7, gives CONSENT_NOTICE with the opt-in negative button text.
        switch (consentFlow) {
            case 1:
                elnezoFlow = ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE;
                consentText = OptinLauncher.getPositiveButtonText(context);
                break;
            case 2:
                elnezoFlow = ElnezoSDK.RegulationConsentFlow.SETTINGS;
                consentText = context.getResources().getString(R.string.cdo_delete_data_string);
                break;
            default:
                elnezoFlow = ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE;
                consentText = OptinLauncher.getNegativeButtonText(context);
                break;

        }

        Log.d("ElnezoInitClass", "initElnezo: consent flow = "+consentFlow);
        Log.d("ElnezoInitClass", "initElnezo: consent accepted = "+consentAccepted);
        Log.d("ElnezoInitClass", "initElnezo: consent text  = "+ consentText);

        // At startup only granted consent is reported. A stored false is not sent here, while
        // updateElnezo reports either value.
        if (consentAccepted) {
            ElnezoSDK.userUpdatedConsentGranting(context, consentAccepted, elnezoFlow, consentText);
        }

    }

    /**
     * Preferences are read again, so changes saved after initElnezo are picked up.
     */
    public static void updateElnezo(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        consentAccepted = prefs.getBoolean(acceptedKey, false);
        consentFlow = prefs.getInt(flowKey, 0);

        ElnezoSDK.RegulationConsentFlow elnezoFlow;
        // Must stay identical to the mapping in initElnezo, or the two calls would report
        // different flows for the same stored number.
        switch (consentFlow) {
            case 1:
                elnezoFlow = ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE;
                consentText = OptinLauncher.getPositiveButtonText(context);
                break;
            case 2:
                elnezoFlow = ElnezoSDK.RegulationConsentFlow.SETTINGS;
                consentText = context.getResources().getString(R.string.cdo_delete_data_string);
                break;
            default:
                elnezoFlow = ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE;
                consentText = OptinLauncher.getNegativeButtonText(context);
                break;

        }

        Log.d("ElnezoInitClass", "updateElnezo: consent flow = "+consentFlow);
        Log.d("ElnezoInitClass", "updateElnezo: consent accepted = "+consentAccepted);
        Log.d("ElnezoInitClass", "updateElnezo: consent text  = "+ consentText);
        ElnezoSDK.userUpdatedConsentGranting(context, consentAccepted, elnezoFlow, consentText);

    }
}
