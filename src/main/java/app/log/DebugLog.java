package app.log;

import android.util.Log;

/**
 * Debug logging of the analytics SDK; silent until enabled (SdkState turns it on from the
 * "isDebugModeOn" preference).
 */
public final class DebugLog {
    public static boolean enabled;

    public static void log(String message) {
        if (enabled) {
            Log.d("DoraSDK", message);
        }
    }
}
