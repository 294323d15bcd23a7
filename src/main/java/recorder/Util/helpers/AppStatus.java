/*
 * Reports whether this app runs in the foreground by finding its own process among the running
 * processes and checking that entry's importance.
 */
package recorder.Util.helpers;

import android.app.ActivityManager;
import android.content.Context;

public class AppStatus {

    private Context context;

    public AppStatus(Context context) {
        this.context = context;
    }

    // True when this app's own process is reported with foreground importance (100)
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            // The first process whose name matches decides the result.
            if (process.processName.equals(context.getApplicationInfo().processName)) {
                return process.importance == 100;
            }
        }
        // No matching process counts as background.
        return false;
    }
}
