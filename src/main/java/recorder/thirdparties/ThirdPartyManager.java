package recorder.thirdparties;

import android.content.Context;
import com.calldorado.sdk.DeveloperFeatureHandler;
import android.util.Log;

import com.calldorado.optin.ThirdPartyConstants;
import com.calldorado.optin.OptinLauncher;
import com.cellrebel.sdk.workers.TrackingManager;
import com.elnezo.cuebiqsdk.ElnezoSDK;
import com.raltatia.sdk.domain.RaltatiaSdk;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import recorder.Util.OutLogicHelper;
import recorder.shared.ElnezoConsentHelper;
import recorder.shared.dau_reporting.DAUAlarmScheduler;

public abstract class ThirdPartyManager {

	private static final String TAG = "g";

	/**
	 * All four must hold: the remote flag, the stored per-provider flag (default true),
	 * OptinLauncher.OptinStatus.isPermissionGranted(context) true and OptinLauncher.OptinStatus.isOptedIn(context) false. A null context always gives false.
	 */
	public static boolean isProviderEnabled(Context context, ThirdPartyConstants.Providers provider) {
		boolean result = false;
		if (context != null) {

			boolean remoteConfigFlag = ProviderConfig.fromProvider(provider).getEnabled();
			// Defaults to true so the provider gets enabled along the SDK
			boolean shareprefFlag = DeveloperFeatureHandler.getAppConfigBoolean(provider.name(), true);

			if (remoteConfigFlag && shareprefFlag && OptinLauncher.OptinStatus.isPermissionGranted(context) && !OptinLauncher.OptinStatus.isOptedIn(context)) {
				result = true;
			} else {
				result = false;
			}

		}
		return result;
	}

	private static void configureElnezo(final Context context, String source) {
		boolean conditionsAccepted = isProviderEnabled(context, ThirdPartyConstants.Providers.ELNEZO);
		Log.d(TAG, "checkElnezoConfiguration: conditionsAccepted = " + conditionsAccepted);
		if (conditionsAccepted) {
			Log.d(TAG, "checkElnezoConfiguration: initialize enableSDKCollection");
			ElnezoSDK.initialize(context);
		} else {
			Log.d(TAG, "checkElnezoConfiguration: disableSDKCollection");
		}
		// Called in both branches, so a provider that is no longer enabled has collection switched
		// off. Initialize runs only when it is enabled.
		ElnezoSDK.setDataCollectionEnabled(context, conditionsAccepted);
		ElnezoConsentHelper.updateElnezo(context);
	}

	private static void configureRaltaTia(final Context context, String source) {
		boolean conditionsAccepted = isProviderEnabled(context, ThirdPartyConstants.Providers.OPEN_SIGNAL);
		Log.d(TAG, "checkRaltaTiaConfiguration: initialiseSdk");

		String osToken = "RALTATIA_CLIENT_KEY_PLACEHOLDER";
		// The SDK is set up even when collection will stay off. Collection is started only if not
		// running and stopped only if running.
		RaltatiaSdk.e(context, osToken);

		Log.d(TAG, "checkRaltaTiaConfiguration: conditionsAccepted = " + conditionsAccepted);
		if (conditionsAccepted) {
			if (!RaltatiaSdk.m(context)) {
				Log.d(TAG, "checkRaltaTiaConfiguration: startDataCollection");
				RaltatiaSdk.s(context);
			}
		} else {
			Log.d(TAG, "checkRaltaTiaConfiguration: isInRaltaTiaProcess = " + RaltatiaSdk.m(context));
			if (RaltatiaSdk.m(context)) {
				Log.d(TAG, "checkRaltaTiaConfiguration: stopDataCollection");
				RaltatiaSdk.u(context);
			}
		}
	}

	public static void deleteUserData(final Context context, final ClearDataCallback callback) {
		Log.d(TAG, "deleteUserData: ");
		// The two clears are chained: the RaltaTia result is passed on, and the callback fires
		// once, from the CellRebel result.
		RaltatiaSdk.p(context, success -> clearUserData(context, callback, success));
	}

	public interface ClearDataCallback {
		void onResult(boolean result);
	}

	/**
	 * Reports false if the CellRebel clear failed. Otherwise it reports the RaltaTia result
	 * while RaltatiaSdk.m(context) is true, and true when it is not.
	 */
	private static void onClearResult(Context context, ClearDataCallback callback, boolean success, boolean result2) {
		if (result2) {
			if (RaltatiaSdk.m(context)) {
				callback.onResult(success);
			} else {
				callback.onResult(true);
			}
		} else {
			callback.onResult(false);
		}
	}

	private static void clearUserData(Context context, ClearDataCallback callback, boolean success) {
		if (success) {
			// Stop errors are only printed, so the CellRebel clear still runs.
			try {
				RaltatiaSdk.u(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Clear CellRebel user data

		TrackingManager.clearUserData(context, result2 -> onClearResult(context, callback, success, result2));
	}

	public static void runThirdparties(Context context, String from) {

		Log.d(TAG, "runThirdparties started from: " + from);

		// Order here: OutLogic, RaltaTia, Elnezo, the daily alarm, then CellRebel. Registering
		// the alarm does nothing if one exists.
		OutLogicHelper outLogicHelper = new OutLogicHelper();
		outLogicHelper.start(context);

		configureRaltaTia(context, from);
		configureElnezo(context, from);

		DAUAlarmScheduler.registerAlarm(context);

		configureCellRebel(context);

	}

	private static void configureCellRebel(final Context context) {

		try {
			// Uses its own "cellrebel_enable" key rather than isProviderEnabled, so the stored
			// per-provider flag does not apply. Exceptions are printed and never leave
			// runThirdparties.
			boolean cellRebelConfigurationFlag = FirebaseRemoteConfig.getInstance().getBoolean("cellrebel_enable");

			if (cellRebelConfigurationFlag && !OptinLauncher.OptinStatus.isOptedIn(context) && OptinLauncher.OptinStatus.isPermissionGranted(context)) {
				// Start tracking
				TrackingManager.startTracking(context);
			} else {
				TrackingManager.stopTracking(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
