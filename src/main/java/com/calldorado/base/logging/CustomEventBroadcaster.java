/*
 * Sends a named event, with optional parameters, as an explicit broadcast to each receiver that
 * declares the "custom_firebase_event" action, and does nothing when none is found.
 */
package com.calldorado.base.logging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.Iterator;
import java.util.List;

public final class CustomEventBroadcaster {
    public static final CustomEventBroadcaster INSTANCE = new CustomEventBroadcaster();

    private static boolean hasReceivers(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("custom_firebase_event");
        // A second query, with different flags from the one in sendEvent, used only to decide
        // whether any receiver exists.
        List receivers = packageManager.queryBroadcastReceivers(intent, 128);
        return receivers.size() > 0;
    }

    public static void sendEvent(Context context, String eventName, Bundle params) {
        try {
            Intent intent = new Intent("custom_firebase_event");
            List receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            if (hasReceivers(context)) {
                // One Intent is reused: the extras are the same on each pass, and setComponent
                // retargets it to the next receiver before sending.
                Iterator iterator = receivers.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo info = (ResolveInfo) iterator.next();
                    ComponentName componentName = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                    intent.putExtra("eventName", eventName);
                    if (params != null) {
                        intent.putExtra("eventParams", params);
                    }
                    intent.setComponent(componentName);
                    context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CustomEventBroadcaster() {
    }
}
