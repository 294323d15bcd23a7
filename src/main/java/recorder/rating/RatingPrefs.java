/*
 * Static accessors over the private "rating" SharedPreferences file. They cover whether a
 * recording was made, how many times and when the rating prompt was cancelled, and whether the
 * user has rated. Getters fall back to false or 0 when a key is absent, and setters write with
 * apply, which is asynchronous.
 */
package recorder.rating;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class RatingPrefs {

    public  static  Boolean isRecordingMade(Context context){
        SharedPreferences sp = context.getSharedPreferences("rating",Context.MODE_PRIVATE);
        return sp.getBoolean("recording_made",false);
    }

    public  static  int getRatingCancelCount(Context context){
        SharedPreferences sp = context.getSharedPreferences("rating",Context.MODE_PRIVATE);
        return sp.getInt("rating_cancel_count",0);
    }

    /**
     * Holds whatever long the caller saved; 0 means no cancel time has been stored yet.
     */
    public static long getRatingCancelTime(Context context){
        SharedPreferences sp = context.getSharedPreferences("rating",Context.MODE_PRIVATE);
        return sp.getLong("rating_cancel_time",0);
    }
    public static Boolean isRated(Context context){
        SharedPreferences sp = context.getSharedPreferences("rating",Context.MODE_PRIVATE);
        return sp.getBoolean("rated",false);
    }

    /**
     * Example: a stored 2 becomes 3, and a missing count reads as 0 and becomes 1. Because apply
     * updates the in-memory copy at once, a following get already sees the new value.
     */
    public static void incrementRatingCancelCount(Context context){

        int cancelCount = RatingPrefs.getRatingCancelCount(context);
        SharedPreferences sp = context.getSharedPreferences("rating",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("rating_cancel_count",(cancelCount + 1));
        editor.apply();
    }

    public  static  void setRecordingMade(Context context,Boolean isRecordingMade){
        SharedPreferences sp = context.getSharedPreferences("rating",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("recording_made", isRecordingMade);
        editor.apply();

    }

    public static  void setRatingCancelTime(Context context,long time){
        SharedPreferences sp = context.getSharedPreferences("rating",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("rating_cancel_time",time);
        editor.apply();
    }

    /**
     * Both rating dialogs write this flag: the feedback submit paths and the online 4-5 star path.
     */
    public static void setRated(Context context,boolean isRated){
        SharedPreferences sp = context.getSharedPreferences("rating",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("rated",isRated);
        editor.apply();
    }
}
