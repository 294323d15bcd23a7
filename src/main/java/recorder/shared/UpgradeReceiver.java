/*
 * On each broadcast calls OptinUtils.isAppUpdated, registers the alarm from DAUAlarmScheduler and
 * starts third-party components through ThirdPartyManager. The first run is a one-time migration
 * guarded by the dau_3rd_party_user_reloaded preference: if coarse location is already granted, it
 * stores accepted_key, sets the opt-in state and starts third parties. Later runs restore the
 * opt-in state from accepted_key and always start third parties. Every run ends by passing
 * completed consent to DeveloperFeatureHandler.
 */
package recorder.shared;

import android.Manifest;
import com.calldorado.sdk.DeveloperFeatureHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.calldorado.optin.OptinLauncher;
import com.calldorado.optin.OptinUtils;

import recorder.shared.dau_reporting.DAUAlarmScheduler;
import recorder.thirdparties.ThirdPartyManager;

public class UpgradeReceiver extends BroadcastReceiver {
    private static String TAG = "UpgradeReceiver";
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        handleUpgrade();
    }

    private void handleUpgrade(){

        OptinUtils.isAppUpdated(context);
        DAUAlarmScheduler.registerAlarm(context);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(!prefs.getBoolean("dau_3rd_party_user_reloaded", false)){
            Log.d(TAG, "onReceive: ");
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                prefs.edit().putBoolean("accepted_key", true).commit();
                OptinLauncher.OptinStatus.setOptinState(context, true);
                Log.d(TAG,"onReceive: optin screen shown before");
                ThirdPartyManager.runThirdparties(context, "upgrade");
            }
            // The flag is set even without the permission, so this branch doesn't run again while
            // the preferences survive.
            prefs.edit().putBoolean("dau_3rd_party_user_reloaded", true).apply();
        } else {
            Log.d(TAG,"onReceive: no need for migration, trying to start third parties");
            // On later upgrades, OptinStatus.setOptinState runs only if acceptance was stored, but runThirdparties
            // runs on every receive.
            if(prefs.getBoolean("accepted_key", false)){
                OptinLauncher.OptinStatus.setOptinState(context, true);
            }
            ThirdPartyManager.runThirdparties(context, "upgrade");

        }

        if(OptinLauncher.OptinStatus.isConsentComplete(context)){
            DeveloperFeatureHandler.setOptinAccepted(context, true);
        }
    }
}
