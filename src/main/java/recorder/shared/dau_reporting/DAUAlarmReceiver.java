/*
 * Receives the broadcast from DAUAlarmScheduler's repeating alarm and turns it into daily usage
 * events sent through DeveloperFeatureHandler.sendStat. Each of three providers accepted by
 * ThirdPartyManager.isProviderEnabled sends a daily event with a fixed data_partner_version, then
 * extra events when location permission is granted and, for two of them, when consent is complete.
 * The run time is saved for the scheduler, and OutLogicHelper then logs its own daily events.
 */
package recorder.shared.dau_reporting;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calldorado.optin.ThirdPartyConstants;
import com.calldorado.optin.OptinLauncher;
import com.calldorado.sdk.DeveloperFeatureHandler;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import recorder.Util.OutLogicHelper;
import recorder.thirdparties.ThirdPartyManager;

public class DAUAlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "DAUAlarmReceiver";

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.d(TAG, "DAUAlarm broadcast received, starting alarm");
		// isProviderEnabled is checked again on every fire, so a provider turned off by remote
		// config, by its stored flag or by opt-out since the last run sends nothing today.
		if (ThirdPartyManager.isProviderEnabled(context, ThirdPartyConstants.Providers.ELNEZO)) {
			/* analytics 1st part */
			Log.d(TAG, "Sending Elnezo DAU");
			HashMap<String, Object> analyticsMap = new HashMap<>();
			analyticsMap.put("data_partner_version", "7.0.12");
			DeveloperFeatureHandler.sendStat("daily_init_data_partner_cu", "IN_APP_EVENT", analyticsMap);

			// Coarse location is enough for this branch and the OPEN_SIGNAL one, while the
			// CELLREBEL branch below checks ACCESS_FINE_LOCATION instead.
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				/* analytics 2nd part */
				DeveloperFeatureHandler.sendStat("dau_cu_location", "IN_APP_EVENT");
			}

			if (OptinLauncher.OptinStatus.isConsentComplete(context)) {
				/* analytics 3rd part */
				DeveloperFeatureHandler.sendStat("dau_cu_consent", "IN_APP_EVENT");
			}

		}

		if (ThirdPartyManager.isProviderEnabled(context, ThirdPartyConstants.Providers.OPEN_SIGNAL)) {

			Log.d(TAG, "onReceive: os dau");

			/* analytics 1st part */
			HashMap<String, Object> analyticsMap = new HashMap<>();
			analyticsMap.put("data_partner_version", "84.3.4");
			DeveloperFeatureHandler.sendStat("daily_init_data_partner_os", "IN_APP_EVENT", analyticsMap);

			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				/* analytics 2nd part */
				DeveloperFeatureHandler.sendStat("dau_os_location", "IN_APP_EVENT");
			}

			if (OptinLauncher.OptinStatus.isConsentComplete(context)) {
				/* analytics 3rd part */
				DeveloperFeatureHandler.sendStat("dau_os_consent", "IN_APP_EVENT");
			}
		}

		SharedPreferences defPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Written before the CELLREBEL block whether or not any provider is enabled.
		// DAUAlarmScheduler.registerAlarm compares its day and year with now, so registering again
		// on the same day starts the alarm one day later instead of in two minutes.
		defPreferences.edit().putLong("dau_timestamp_of_last_run", Calendar.getInstance().getTimeInMillis()).apply();


		Log.d(TAG, "onReceive: ");
		if (ThirdPartyManager.isProviderEnabled(context, ThirdPartyConstants.Providers.CELLREBEL)) {

			Log.d(TAG, "onReceive: CellRebel DAU");

			/* analytics 1st part */

			HashMap<String, Object> analyticsMap = new HashMap<>();
			analyticsMap.put("data_partner_version", "1.9.29-rc1");

			// Only this provider's branch sends daily_init_app_data, and it sends it without the
			// map.
			DeveloperFeatureHandler.sendStat("daily_init_app_data", "IN_APP_EVENT");
			DeveloperFeatureHandler.sendStat("daily_init_data_partner_cellrebel", "IN_APP_EVENT", analyticsMap);

			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				/* analytics 2nd part */
				DeveloperFeatureHandler.sendStat("dau_cellrebel_location", "IN_APP_EVENT");

			}

		}

		OutLogicHelper outLogicHelper = new OutLogicHelper();
		outLogicHelper.logDailyEvents(context);
	}


}
