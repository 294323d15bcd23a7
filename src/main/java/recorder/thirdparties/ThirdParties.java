/*
 * Turns the bundled data-collection and tracking SDKs on or off from Remote Config flags and
 * opt-in status, and deletes their user data on request. runThirdParties is the entry point: it
 * starts OutLogic, configures Raltatia and Elnezo, registers the daily DAU alarm and configures
 * CellRebel, in that order. deleteUserData chains two asynchronous callbacks, Raltatia deletion
 * and then CellRebel clearing, before reporting a single result to the listener.
 */
package recorder.thirdparties;

import android.content.Context;
import android.util.Log;

import com.calldorado.optin.OptinLauncher;
import com.calldorado.optin.ThirdPartyConstants;
import com.cellrebel.sdk.workers.TrackingManager;
import com.elnezo.cuebiqsdk.ElnezoSDK;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raltatia.sdk.domain.RaltatiaSdk;

import recorder.Util.OutLogicHelper;
import recorder.shared.ElnezoInitClass;
import recorder.shared.dau_reporting.DAUAlarmManagerHelper;

public class ThirdParties {
    private static final String logTag = "ThirdParties";

    /**
     * A provider counts as enabled only if the context is non-null, its Remote Config flag is set,
     * permission is granted and isOptedIn is false. The checks short-circuit, so a null context
     * skips the Remote Config lookup.
     */
    public static boolean isProviderEnabled(Context context, ThirdPartyConstants.Providers provider) {
        return context != null
                && FirebaseRemoteConfigs.forProvider(provider).isEnabled()
                && OptinLauncher.OptinStatus.isPermissionGranted(context)
                && !OptinLauncher.OptinStatus.isOptedIn(context);
    }

    private static void configureElnezo(Context context, String stringCaller) {
        boolean conditionAccepted = isProviderEnabled(context, ThirdPartyConstants.Providers.ELNEZO);

        Log.d(logTag, "checkElnezoConfiguration: conditionsAccepted = " + conditionAccepted);

        if (conditionAccepted) {
            Log.d(logTag, "checkElnezoConfiguration: initialize enableSDKCollection");
            ElnezoSDK.initialize(context);
        } else {
            Log.d(logTag, "checkElnezoConfiguration: disableSDKCollection");
        }

        // The collection flag is written in both branches, so a disabled provider is explicitly
        // switched off rather than just left uninitialized.
        ElnezoSDK.setDataCollectionEnabled(context, conditionAccepted);
        ElnezoInitClass.updateElnezo(context);
    }

    private static void configureRaltaTia(Context context, String stringCaller) {
        // Raltatia is gated by the OPEN_SIGNAL provider's Remote Config keys.
        boolean conditionsAccepted = isProviderEnabled(context, ThirdPartyConstants.Providers.OPEN_SIGNAL);

        Log.d(logTag, "checkRaltaTiaConfiguration: initialiseSdk");

        // This call runs on every invocation, before and regardless of the condition check below.
        RaltatiaSdk.e(context, "tlliwFVm091EUcrZ3ZlqoNK8HGBAJ6XJ4UL7in3ahOBfwZ5Ifn0ufGBrjvMq823fxU8fr5a6+sV4aRMmHf4B+cfSEs0QIq5YJQwsQeyK/wYbSTsbVrzrl/xf+JxDMvDMOuxDz/N20I1OPe7rJN1+zQrsf8btrHM17O6p4+pBITpg16sWT4xE9fxTozp+n286W8xY7UJRlVr9/dhzPGLCt3RYiel3OrEtoILC+/yYWEiYUeOJojPkuT8WSIUx1LnapHckVE+uYGpjAbH6hLK1ODm9hrqV76XEs/6QiMc5iEmAcUtKS43XaLcjZ7zE82abj/WzAcutyCWmWOKoQAmnHnngM0DGmJkjr+XehblH+8goZgx/BycMdQNK8DfwW7xTn9p59jA2o5H0cyTtH4tpYNpXSgp1dGIwL+sn2+SLqQh53x3q7uGDk4NCYySTtoNh5Kg1UKQ48rOhLnKJQbhlKIDQwu/5/+GWOcRW2GYqVmKAB+ys4oHbh/egAS+MGxeWLust9NMzjnwUnPjGtyT1qhMradgl7x6VhOqkWXyIaDGomxWqap6v6PTyP/T5OgYdvFa5VqM6Wz9zBu58/lfxvgL3rqMsZeqx03IND1DPRok=");

        Log.d(logTag, "checkRaltaTiaConfiguration: conditionsAccepted = " + conditionsAccepted);

        if (conditionsAccepted) {
            // s is called only when m returns false, and u only when m returns true, so repeated
            // runs in the same state call neither.
            if (!RaltatiaSdk.m(context)) {
                Log.d(logTag, "checkRaltaTiaConfiguration: startDataCollection");
                RaltatiaSdk.s(context);
            }
        } else {
            Log.d(logTag, "checkRaltaTiaConfiguration: isInRaltaTiaProcess = " + RaltatiaSdk.m(context));
            if (RaltatiaSdk.m(context)) {
                Log.d(logTag, "checkRaltaTiaConfiguration: stopDataCollection");
                RaltatiaSdk.u(context);
            }
        }
    }

    /**
     * The listener fires once, after p's callback and then TrackingManager.clearUserData's
     * callback have both completed.
     */
    public static void deleteUserData(Context context, DeleteDataListener deleteDataListener) {
        Log.d(logTag, "deleteUserData: ");
        RaltatiaSdk.p(context, deletionResult -> clearTrackingData(context, deleteDataListener, deletionResult));
    }

    /**
     * If CellRebel clearing fails, the result is false. Otherwise, when m returns true the
     * Raltatia deletion result is passed on, and when m returns false the result is true
     * regardless.
     */
    private static void notifyDeleteResult(Context context, DeleteDataListener deleteDataListener, boolean deletionResult, boolean clearTrackingdataResult) {
        if (clearTrackingdataResult) {
            if (RaltatiaSdk.m(context)) {
                deleteDataListener.onResult(deletionResult);
            } else {
                deleteDataListener.onResult(true);
            }
        } else {
            deleteDataListener.onResult(false);
        }
    }

    private static void clearTrackingData(Context context, DeleteDataListener deleteDataListener, boolean deletionResult) {
        // u is attempted only after p reports success. Its exceptions are only logged, so
        // CellRebel clearing still runs.
        if (deletionResult) {
            try {
                RaltatiaSdk.u(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TrackingManager.clearUserData(context, clearTrackingdataResult -> notifyDeleteResult(context, deleteDataListener, deletionResult, clearTrackingdataResult));
    }

    public static void runThirdParties(Context context, String s) {

        Log.d(logTag, "runThirdparties started from: " + s);
        new OutLogicHelper().start(context);
        configureRaltaTia(context, s);
        configureElnezo(context, s);
        // The alarm is requested on each run, and registerAlarm itself skips scheduling when an
        // alarm already exists.
        DAUAlarmManagerHelper.registerAlarm(context);
        configureCellRebel(context);
    }

    private static void configureCellRebel(Context context) {
        try {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            // Uses the same gate as isProviderEnabled but reads the cellrebel_enable key directly
            // and has no null-context check. Exceptions from either branch are only logged.
            if (remoteConfig.getBoolean("cellrebel_enable") && !OptinLauncher.OptinStatus.isOptedIn(context) && OptinLauncher.OptinStatus.isPermissionGranted(context)) {
                TrackingManager.startTracking(context);
            } else {
                TrackingManager.stopTracking(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the combined outcome of deleteUserData, as derived in notifyDeleteResult.
     */
    public interface DeleteDataListener {

        void onResult(boolean result);
    }
}
