/*
 * Captures one provider's enabled flag and conditions string from the Firebase Remote Config
 * singleton at the moment forProvider is called. A later config activation therefore does not
 * change an existing instance. Each named provider reads its own pair of keys.
 */
package recorder.thirdparties;

import com.calldorado.optin.ThirdPartyConstants;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FirebaseRemoteConfigs {

    private boolean enabled;
    private String conditions;

    private FirebaseRemoteConfigs(boolean enabled, String conditions) {
        this.enabled = enabled;
        this.conditions = conditions;
    }

    public static FirebaseRemoteConfigs forProvider(ThirdPartyConstants.Providers provider) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        switch (provider) {
            case ELNEZO: {
                return new FirebaseRemoteConfigs(remoteConfig.getBoolean("cu_enabled"), remoteConfig.getString("cu_conditions"));
            }
            case OPEN_SIGNAL: {
                return new FirebaseRemoteConfigs(remoteConfig.getBoolean("os_enable"), remoteConfig.getString("os_conditions"));
            }
            case OUTLOGIC: {
                return new FirebaseRemoteConfigs(remoteConfig.getBoolean("outlogic_enable"), remoteConfig.getString("outlogic_conditions"));
            }
        }
        // Any provider not matched above falls back to the OPEN_SIGNAL keys.
        return new FirebaseRemoteConfigs(remoteConfig.getBoolean("os_enable"), remoteConfig.getString("os_conditions"));
    }

    public boolean isEnabled() {
        return enabled;
    }
}
