// Stand-in for the Raltatia network-measurement SDK facade com.raltatia.sdk.domain.RaltatiaSdk (the
// vendor SDK is not served by any registry). Member names are the ones the app calls. It keeps the
// client key and the collecting state in the "raltatia_sdk" preferences; it measures and uploads
// nothing and holds no collected data.
package com.raltatia.sdk.domain;

import android.content.Context;
import android.content.SharedPreferences;

public final class RaltatiaSdk {

    /** Outcome of a data deletion. */
    public interface DeletionCallback {
        void onResult(boolean success);
    }

    private RaltatiaSdk() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("raltatia_sdk", Context.MODE_PRIVATE);
    }

    /** Initialises the SDK with the app's client key. */
    public static void e(Context context, String clientKey) {
        prefs(context).edit().putString("client_key", clientKey).apply();
    }

    /** Whether data collection is running. */
    public static boolean m(Context context) {
        return prefs(context).getBoolean("collecting", false);
    }

    /** Starts data collection. */
    public static void s(Context context) {
        prefs(context).edit().putBoolean("collecting", true).apply();
    }

    /** Stops data collection. */
    public static void u(Context context) {
        prefs(context).edit().putBoolean("collecting", false).apply();
    }

    /** Deletes what it keeps for the user (its client key and state), then reports success. */
    public static void p(Context context, DeletionCallback callback) {
        prefs(context).edit().clear().apply();
        callback.onResult(true);
    }
}
