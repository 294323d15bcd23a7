/*
 * Sets the user-upgraded flag in OptinConfig on a package-replaced broadcast.
 * ACTION_PACKAGE_REPLACED counts only when the data URI's scheme-specific part equals this app's
 * package name, while ACTION_MY_PACKAGE_REPLACED always counts. A null intent or any other action
 * leaves the flag untouched, and this receiver never sets it back to false.
 */
package com.calldorado.optin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calldorado.optin.OptinConfig;

public class OptinUpgradeReceiver extends BroadcastReceiver {

    private static final String TAG = OptinUpgradeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive()");

        if (intent == null) {
            return;
        }

        // We check to see if the user has updated the app by checking the received intent
        if ((Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())
                && intent.getData() != null
                && context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) ||
                Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            Log.d(TAG, "onReceive() UPGRADE_INTENT");
            OptinConfig.getInstance(context).setUserUpgraded(true);

        }
    }

}
