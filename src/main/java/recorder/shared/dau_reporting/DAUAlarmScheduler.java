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

/**
 * Registers the once-a-day alarm that wakes DAUAlarmReceiver.
 */
public abstract class DAUAlarmScheduler {

	private static final String TAG = "a";

	/**
	 * True only when the stored run falls on the same calendar day and year as now, in the default
	 * time zone. A run at 23:59 and a check at 00:01 count as different days.
	 */
	private static boolean wasRunToday(SharedPreferences defPreferences) {

		boolean result = false;

		// 0 is the default while the receiver has never stored a run.
		long timestamp = defPreferences.getLong("dau_timestamp_of_last_run", 0);

		// If it's 0, this is a new alarm that have not run yet
		if (timestamp == 0) {
			result = false;
		} else {
			// check if timestamp is of todays
			Calendar now = Calendar.getInstance();
			Calendar timestampOfRun = Calendar.getInstance();

			now.setTimeInMillis(System.currentTimeMillis());
			timestampOfRun.setTimeInMillis(timestamp);

			// if is the same day of the year and is the same year both are considered to be the same day
			if (now.get(Calendar.DAY_OF_YEAR) == timestampOfRun.get(Calendar.DAY_OF_YEAR)
					&& now.get(Calendar.YEAR) == timestampOfRun.get(Calendar.YEAR)) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * If daily active user ping isn't registered, register it.
	 * Starting tomorrow or in 2 minute if we haven't ran today.
	 */
	public static void registerAlarm(final Context context) {

		SharedPreferences defPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		// An existing PendingIntent counts as a registered alarm, so repeated calls never stack
		// alarms.
		if (!isAlarmRegistered(context)) {
			Log.d(TAG, "registerAlarm: ");
			// Ping context that the alarm needs to execute the next time it fires
			PendingIntent dauAlarm = PendingIntent.getBroadcast(context, 0, new Intent(context, DAUAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

			AlarmManager dauAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());


			// if the app has not been run in this day, add minutes before register, else add a day
			if (wasRunToday(defPreferences)) {
				Log.d(TAG, "registerAlarm: add a day to the alarm");
				dauAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY,
						AlarmManager.INTERVAL_DAY,
						dauAlarm);
			} else {
				// add minutes
				calendar.add(Calendar.MINUTE, 2);

				Log.d(TAG, "registerAlarm: add some minutes to alarm");
				dauAlarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
						calendar.getTimeInMillis(),
						AlarmManager.INTERVAL_DAY,
						dauAlarm);
			}

			Log.d(TAG, "registerAlarm: date = " + DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar).toString());

		} else {
			Log.d(TAG, "registerAlarm: already registered");
		}
	}

	/**
	 * Checks if an alarm with this Context is already registered
	 *
	 * @return true if an alarm is already registered
	 */
	private static boolean isAlarmRegistered(final Context context) {
		// FLAG_NO_CREATE returns null instead of creating one when no matching PendingIntent
		// exists.
		return PendingIntent.getBroadcast(context, 0, new Intent(context, DAUAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE) != null;
	}
}
