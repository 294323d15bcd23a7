package recorder.thirdparties;

import com.calldorado.optin.ThirdPartyConstants;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Holds the remote values read when it is built. Later fetches do not change an existing instance.
 */
public class ProviderConfig {

	private boolean enabled;

	private String conditions;

	private ProviderConfig(boolean enabled, String conditions){
		this.enabled = enabled;
		this.conditions = conditions;
	}

	public boolean getEnabled(){
		return enabled;
	}

	/**
	 * Reads whatever values are active at call time, which are the XML defaults until a fetch is
	 * activated. The RaltaTia key is "os_enable", but the Elnezo key is "cu_enabled" and CellRebel's
	 * "cellrebel_enable" (it has no conditions key).
	 */
	public static ProviderConfig fromProvider(ThirdPartyConstants.Providers provider){
		FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
		switch (provider){
			case OPEN_SIGNAL:
				return new ProviderConfig(remoteConfig.getBoolean("os_enable"), remoteConfig.getString("os_conditions"));
			case ELNEZO:
				return new ProviderConfig(remoteConfig.getBoolean("cu_enabled"), remoteConfig.getString("cu_conditions"));
			case OUTLOGIC:
				return new ProviderConfig(remoteConfig.getBoolean("outlogic_enable"), remoteConfig.getString("outlogic_conditions"));
			case CELLREBEL:
				return new ProviderConfig(remoteConfig.getBoolean("cellrebel_enable"), "");
			// Any other provider reads the RaltaTia keys.
			default:
				return new ProviderConfig(remoteConfig.getBoolean("os_enable"), remoteConfig.getString("os_conditions"));
		}

	}
}
