/*
 * Initializes Firebase Remote Config and, once fresh values arrive, copies the re-opt-in settings
 * into default SharedPreferences and starts the third-party integrations. Control runs from setup
 * to the setDefaultsAsync completion, then fetchConfig, then the fetchAndActivate completion in
 * onFetchComplete. The static remoteConfig field is shared by every method, and setup must assign
 * it before getLegalUrls or onFetchComplete read it.
 */
package recorder.thirdparties;

import callidentifier.record.voice.R;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.calldorado.optin.OptinLauncher;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import recorder.MainActivity;

public class SetupAppFirebaseRemoteConfig {

    private static final String logTag = "SetupAppFirebaseRemoteConfig";
    private static FirebaseRemoteConfig remoteConfig;

    /**
     * Fetches the remote config values from firebase.
     *
     * @param activity MainActivity instance
     */
    private static void fetchConfig(MainActivity activity) {
        if (remoteConfig != null) {
            // Binding the listener to the activity means it is dropped if the activity stops
            // before the fetch completes.
            remoteConfig.fetchAndActivate().addOnCompleteListener(activity, task -> onFetchComplete(activity, task));
        } else {
            // If setup has not run yet, setup is called, and it returns here once the defaults are
            // set.
            setup(activity);
        }
    }

    /**
     * Reads the remote config legal links you need to configure in your onboarding
     * @return legal links for the onboarding
     */
    @Nullable
    public static LegalUrls getLegalUrls() {
        // Any failure, including remoteConfig still being null or malformed JSON, yields null, so
        // callers must handle a null result.
        try {
            String legalUrls = remoteConfig.getString("legal_urls");
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(legalUrls, LegalUrls.class);
        } catch (Exception e) {
            return null;
        }

    }

    private static void onFetchComplete(MainActivity activity, Task<Boolean> task) {
        if (task.isSuccessful()) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
            // Both values are stored as the raw fetched strings, with no parsing at this point.
            sp.edit().putString("reoptin_days", remoteConfig.getString("reoptin_days")).apply();
            sp.edit().putString("reoptin_hours_interval", remoteConfig.getString("reoptin_hours_interval")).apply();
            if (activity != null) {
                // Third parties start only when the opt-in flow is not active, and the caller is
                // tagged "Firebase" in the log.
                if (!OptinLauncher.isActive()) {
                    ThirdParties.runThirdParties(activity, "Firebase");

                }
            }
        } else {
            Log.d(logTag, "Firebase fetch failed");
        }
    }

    private static void onDefaultsSet(MainActivity activity, Task<Void> task) {
        fetchConfig(activity);
    }

    public static void setup(MainActivity activity) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings
                .Builder()
                .setMinimumFetchIntervalInSeconds(60 * 60 * 8)
                .build();
        // Settings and defaults are both applied asynchronously, but only the defaults task is
        // awaited before fetching.
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                .addOnCompleteListener(task -> onDefaultsSet(activity, task));
    }
}
