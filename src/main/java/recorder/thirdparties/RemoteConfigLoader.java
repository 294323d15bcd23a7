/*
 * Loads Firebase Remote Config, then starts the third-party SDKs from its values. initialize sets
 * a zero minimum fetch interval and the XML defaults. Once the defaults are set, fetchConfig calls
 * fetchAndActivate. A successful fetch copies two reoptin values into default preferences, then
 * calls ThirdPartyManager.runThirdparties.
 */
package recorder.thirdparties;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import callidentifier.record.voice.R;

import com.calldorado.optin.OptinLauncher;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import recorder.MainActivity;

public abstract class RemoteConfigLoader {

	private static final String TAG = "d";

	/**
	 * Set only by initialize, and fetchConfig falls back to initialize while it is null.
	 */
	private static FirebaseRemoteConfig remoteConfig;

	private static void fetchConfig(final MainActivity activity) {
		if (remoteConfig != null) {
			// The listener is tied to the activity, so it is dropped if the activity stops before
			// the fetch completes.
			remoteConfig.fetchAndActivate()
					.addOnCompleteListener(activity, task -> onFetchComplete(activity, task));
		} else {
			initialize(activity);
		}
	}

	private static void onFetchComplete(final MainActivity activity, Task task) {
		if (task.isSuccessful()) {

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			// Each value gets its own editor and apply, so the two writes are committed
			// separately.
			prefs.edit().putString("reoptin_days", remoteConfig.getString("reoptin_days")).apply();
			prefs.edit().putString("reoptin_hours_interval", remoteConfig.getString("reoptin_hours_interval")).apply();


			if (activity != null) {
				// Third parties start only after a successful fetch and only while OptinLauncher.isActive() is false.
				if (OptinLauncher.isActive() == false) {
					ThirdPartyManager.runThirdparties(activity, "Firebase");

				}
			}

		} else {
			// A failed fetch leaves preferences untouched and starts no third party, and nothing
			// here retries.
			Log.d(TAG, "Firebase fetch failed");
		}
	}

	public static void initialize(final MainActivity activity) {
		remoteConfig = FirebaseRemoteConfig.getInstance();

		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
				.setMinimumFetchIntervalInSeconds(0)
				.build();

		remoteConfig.setConfigSettingsAsync(configSettings);
		remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener(task -> onDefaultsSet(activity, task));
	}

	private static void onDefaultsSet(MainActivity activity, Task task2) {
		fetchConfig(activity);
	}
}
