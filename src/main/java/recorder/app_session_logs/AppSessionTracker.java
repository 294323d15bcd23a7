package recorder.app_session_logs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calldorado.sdk.DeveloperFeatureHandler;

import java.util.Calendar;

/**
 * Tracks in-app usage time and emits DAU / session analytics events.
 */
public final class AppSessionTracker {

    private final Context context;

    public AppSessionTracker(Context context) {
        this.context = context;
    }

    /**
     * Returns the timestamp of the next midnight, i.e. the start of today plus 24 hours.
     */
    private long computeMidnightTarget() {
        // Example: called at 15:40 on one day, this yields 00:00 of the following day.
        Calendar todayMidnightPlus24hours = Calendar.getInstance();
        todayMidnightPlus24hours.setTimeInMillis(System.currentTimeMillis());
        todayMidnightPlus24hours.set(Calendar.HOUR_OF_DAY, 0);
        todayMidnightPlus24hours.set(Calendar.MINUTE, 0);
        todayMidnightPlus24hours.set(Calendar.SECOND, 0);
        // Adding 24 hours moves the zeroed time to the next day's start rather than returning
        // today's.
        todayMidnightPlus24hours.add(Calendar.HOUR_OF_DAY, 24);
        return todayMidnightPlus24hours.getTimeInMillis();
    }

    /**
     * Returns the midnight timestamp stored in shared preferences.
     */
    private long getStoredMidnightTime() {
        SharedPreferences preferences = context.getSharedPreferences("app_dau", Context.MODE_PRIVATE);
        return preferences.getLong("midnight_time", 0);
    }

    /**
     * Returns the timestamp last saved by {@link #saveCurrentTime()}.
     */
    public final long getCurrentTime() {
        SharedPreferences preferences = context.getSharedPreferences("app_dau", Context.MODE_PRIVATE);
        return preferences.getLong("current_time", 0);
    }

    /**
     * Determines whether at least ten minutes have elapsed since the tracker last saved a timestamp.
     */
    public final boolean isActiveForTenMinutes(long currentTime) {
        // All values in this class share the "app_dau" preferences file.
        Log.d("SessionLogs", "Minutes -> " + ((currentTime - getCurrentTime()) / 1000) / 60);
        // Integer division floors to whole minutes, so 599,999 ms gives 9 and returns false. With
        // nothing stored, the default 0 makes this true.
        return ((currentTime - getCurrentTime()) / 1000) / 60 >= 10;
    }

    /**
     * Determines whether the stored midnight boundary has already passed.
     */
    public final boolean hasPassedMidnight(long currentTime) {
        Log.d("SessionLogs", "Days -> " +
                (currentTime - computeMidnightTarget()));
        // Compares against the stored boundary, not a freshly computed one. With nothing saved,
        // the default 0 makes this true.
        return (currentTime - getStoredMidnightTime()) > 0;
    }

    /**
     * Reports the daily active user event for analytics.
     */
    public final void sendDauEvent() {
        DeveloperFeatureHandler.sendStat("app_dau", "IN_APP_EVENT");

    }

    /**
     * Reports the session event for analytics.
     */
    public final void sendSessionEvent() {
        DeveloperFeatureHandler.sendStat("app_session", "IN_APP_EVENT");
    }

    /**
     * Persists the current timestamp so future comparisons know when the session began.
     */
    public final void saveCurrentTime() {
        long sessionCurrenttime = System.currentTimeMillis();
        SharedPreferences preferences = context.getSharedPreferences("app_dau", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("current_time", sessionCurrenttime);
        // apply() writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        editor.apply();
    }

    /**
     * Stores the timestamp for the next midnight boundary so we can detect when a day elapsed.
     */
    public final void saveMidnightTime() {
        SharedPreferences preferences = context.getSharedPreferences("app_dau", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("midnight_time", computeMidnightTarget());
        editor.apply();
    }
}
