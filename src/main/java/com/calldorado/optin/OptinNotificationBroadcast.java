package com.calldorado.optin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the tap on the permission reminder notification (OptinUtils.sendPermissionNotification)
 * and brings the host app to the front; its start shows the opt-in again, which reads the
 * from-notification flag the notification stored in OptinConfig.
 */
public class OptinNotificationBroadcast extends BroadcastReceiver {

    private static final String TAG = "OptinNotificationBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean fromNotification = intent.getBooleanExtra(OptinUtils.EXTRA_FROM_NOTIFICATION, false);
        Log.d(TAG, "onReceive: fromNotification = " + fromNotification);
        if (!fromNotification) {
            return;
        }
        OptinStats.sendOptinStat(context, "optin_notification_clicked");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
