// Stand-in for CellRebel's com.cellrebel.sdk.workers.TrackingManager (not served by any registry).
// Members are the ones the app calls. It keeps the tracking state in the "cellrebel_sdk" preferences;
// it tracks and uploads nothing and holds no user data.
package com.cellrebel.sdk.workers;

import android.content.Context;
import android.content.SharedPreferences;

public final class TrackingManager {

    /** Outcome of clearing the user's data. */
    public interface ClearUserDataCallback {
        void onResult(boolean success);
    }

    private TrackingManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("cellrebel_sdk", Context.MODE_PRIVATE);
    }

    public static void startTracking(Context context) {
        prefs(context).edit().putBoolean("tracking", true).apply();
    }

    public static void stopTracking(Context context) {
        prefs(context).edit().putBoolean("tracking", false).apply();
    }

    /** Clears what it keeps for the user (its tracking state), then reports success. */
    public static void clearUserData(Context context, ClearUserDataCallback callback) {
        prefs(context).edit().clear().apply();
        callback.onResult(true);
    }
}
