/*
 * Reads and writes the rating flow's persisted state in one private SharedPreferences file named
 * rating: whether a recording was made, whether the user rated, and how often and when rating was
 * cancelled. Each getter returns false or 0 for a key never written, and each setter writes
 * through apply, which updates memory at once and disk in the background.
 */
package recorder.rating;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {
    /**
     * Returns a boxed Boolean, which is never null because a default is supplied.
     */
    public static Boolean isRecordingMade(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("rating", Context.MODE_PRIVATE);
        return prefs.getBoolean("recording_made", false);
    }

    public static int getRatingCancelCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("rating", Context.MODE_PRIVATE);
        return prefs.getInt("rating_cancel_count", 0);
    }

    public static long getRatingCancelTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("rating", Context.MODE_PRIVATE);
        return prefs.getLong("rating_cancel_time", 0);
    }

    public static Boolean isRated(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("rating", Context.MODE_PRIVATE);
        return prefs.getBoolean("rated", false);
    }

    /**
     * Reads the stored count and writes it plus one, so the first call stores 1 from the default
     * 0.
     */
    public static void incrementRatingCancelCount(Context context) {
        int currentCount = getRatingCancelCount(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("rating", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("rating_cancel_count", currentCount + 1);
        editor.apply();
    }

    public static void setRecordingMade(Context context, Boolean state) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("rating", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("recording_made", state);
        editor.apply();
    }

    /**
     * Stores whatever long the caller passes, so its unit is up to the caller; getRatingCancelTime
     * returns 0 until this has been called.
     */
    public static void setRatingCancelTime(Context context, long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("rating", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("rating_cancel_time", time);
        editor.apply();
    }

    public static void setRated(Context context, boolean state) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("rating", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("rated", state);
        editor.apply();
    }
}
