/*
 * Schedules a daily, inexact RTC_WAKEUP repeating alarm that broadcasts to DAUAlarmReceiver.
 * Whether it is already scheduled is judged by the presence of a matching PendingIntent (request
 * code 0, same intent), so repeated calls do not stack alarms. The "dau_timestamp_of_last_run"
 * value in default SharedPreferences sets the first trigger: one day ahead if it falls on today's
 * date, otherwise two minutes from now.
 */
package recorder.shared.dau_reporting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.Calendar;

public class DAUAlarmManagerHelper {
    static private final String logTag = "DAUAlarmManagerHelper";

    static private boolean isAlarmRegistered(Context context) {
        Intent intent = new Intent(context, DAUAlarmReceiver.class);

        // FLAG_NO_CREATE returns null instead of creating a new PendingIntent, so a non-null
        // result means an identical one already exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        return pendingIntent != null;
    }

    static private boolean wasRunToday(SharedPreferences sp){
        // A missing key yields 0, which is treated as never run.
        long dauLastRunTimeStamp = sp.getLong("dau_timestamp_of_last_run", 0);
        if(dauLastRunTimeStamp != 0){
            Calendar nowTime = Calendar.getInstance();
            Calendar dauLastRunTime = Calendar.getInstance();

            nowTime.setTimeInMillis(System.currentTimeMillis());
            dauLastRunTime.setTimeInMillis(dauLastRunTimeStamp);

            // Both day-of-year and year must match in the default time zone. For example, day 45
            // of two different years does not count as today.
            if(nowTime.get(Calendar.DAY_OF_YEAR) == dauLastRunTime.get(Calendar.DAY_OF_YEAR) && nowTime.get(Calendar.YEAR) == dauLastRunTime.get(Calendar.YEAR)){
                return true;
            }
            else{
                return false;
            }
        }
        else{
            return false;
        }
    }

    static public void registerAlarm(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        if (!isAlarmRegistered(context)) {
            Log.d(logTag, "registerAlarm: ");
            Intent intent = new Intent(context, DAUAlarmReceiver.class);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            Calendar cal = Calendar.getInstance();

            cal.setTimeInMillis(System.currentTimeMillis());

            // trigger timer
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            // When a run is already recorded for today, the first trigger is pushed a full day
            // ahead so no second run happens on the same date.
            if (wasRunToday(sp)) {
                Log.d(logTag, "registerAlarm: add a day to the alarm");

                am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() +
                                AlarmManager.INTERVAL_DAY,
                        AlarmManager.INTERVAL_DAY,
                        pendingIntent);
            }
            else{
                // For example, at 10:00 the first alarm is set for 10:02 and then repeats roughly
                // every 24 hours.
                cal.add(Calendar.MINUTE, 2);
                Log.d(logTag, "registerAlarm: add some minutes to alarm");

                am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() ,
                        AlarmManager.INTERVAL_DAY,
                        pendingIntent);

            }

            Log.d(logTag, "registerAlarm: date = " + DateFormat.format("yyyy-MM-dd HH:mm:ss", cal).toString());
        }
        else{
            Log.d(logTag, "registerAlarm: already registered");
        }
    }
}
