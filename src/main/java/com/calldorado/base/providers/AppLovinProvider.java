/*
 * Wraps one-time setup of the AppLovin SDK and formats ad and error waterfall data as strings for
 * logging. initialize builds the shared sdk on the first call after applying privacy settings. It
 * then either runs the callback at once or queues it until initializeSdk reports back, when
 * onSdkInitialized drains the queue. describeAd appends the text set by setExtraInfo;
 * describeError does not.
 */
package com.calldorado.base.providers;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import com.calldorado.base.logging.Clog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class AppLovinProvider {

	public static final AppLovinProvider INSTANCE = new AppLovinProvider();

	private static final String tag = "7.0_initializeAppLovin";
	private static String extraInfo = "";
	/**
	 * Callbacks waiting for SDK initialization. Each call made before it finishes adds one and
	 * starts another initializeSdk request.
	 */
	private static ArrayList pendingCallbacks = new ArrayList<Function0>();
	private static AppLovinSdk sdk;

	private static String getSdkKey(Context context) {
		String result = null;
		try {
			// Reads the key from the app's manifest metadata. A missing key gives the text "null",
			// while missing metadata throws and the method returns null.
			result = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.get("cdo.applovin.sdk.key"));
		} catch (Exception e) {
		}
		return result;
	}

	private static final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
		Clog.debug(tag, "Applovin initializeSdk returned");
		Clog.debug(tag, configuration.toString());

		for (Iterator iterator = pendingCallbacks.iterator(); iterator.hasNext(); ) {
			Function0 callback = (Function0) iterator.next();
			callback.invoke();
		}
		// Clearing after the loop means each queued callback runs once.
		pendingCallbacks.clear();
	}

	public static AppLovinSdk getSdk() {
		return sdk;
	}

	public static String describeAd(MaxAd ad) {
		String result = "ad was null";
		if (ad != null) {
			try {
				// Layout is name###testName###latency###extraInfo###, then each network as
				// network...state...latency followed by ...error or ...no errors, with no
				// separator between networks.
				String description = ad.getWaterfall().getName() + "###";
				description = description + ad.getWaterfall().getTestName() + "###";
				description = description + ad.getWaterfall().getLatencyMillis() + "###";
				description = description + extraInfo + "###";
				for (MaxNetworkResponseInfo info : ad.getWaterfall().getNetworkResponses()) {
					description = description + info.getMediatedNetwork() + "..." + info.getAdLoadState() + "..." + info.getLatencyMillis();
					description = description + (info.getError() != null ? "..." + info.getError() : "...no errors");
				}
				result = description;
			} catch (Exception ex) {
				ex.printStackTrace();
				result = "Could not generate string, error: " + ex.getMessage();
			}
		}
		return result;
	}

	public static String describeError(MaxError error) {
		String result = "ad was null";
		if (error != null) {
			try {
				MaxAdWaterfallInfo waterfall = error.getWaterfall();
				String name = waterfall != null ? waterfall.getName() : null;
				// Unlike describeAd, this tolerates a missing waterfall: names become "no
				// waterfall", latency becomes "null", and no network entries follow.
				String description = (name == null ? "no waterfall" : name) + "###";
				String testName = waterfall != null ? waterfall.getTestName() : null;
				description = description + (testName == null ? "no waterfall" : testName) + "###";
				description = description + String.valueOf(waterfall != null ? Long.valueOf(waterfall.getLatencyMillis()) : null) + "###";
				List<MaxNetworkResponseInfo> responses = waterfall != null ? waterfall.getNetworkResponses() : Collections.<MaxNetworkResponseInfo>emptyList();
				for (MaxNetworkResponseInfo info : responses) {
					description = description + info.getMediatedNetwork() + "..." + info.getAdLoadState() + "..." + info.getLatencyMillis();
					description = description + (info.getError() != null ? "..." + info.getError() : "...no errors");
				}
				result = description;
			} catch (Exception ex) {
				ex.printStackTrace();
				result = "Could not generate string, error: " + ex.getMessage();
			}
		}
		return result;
	}

	public static void initialize(Context context, boolean isDebugMode, boolean hasUserConsent, Function0 callback) {
		if (sdk == null) {
			AppLovinPrivacySettings.setDoNotSell(true, context);
			Clog.debug(tag, "Setting applovin user consent to " + hasUserConsent);
			AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context);
			AppLovinPrivacySettings.setIsAgeRestrictedUser(false, context);
			AppLovinSdkSettings s = null;
			// Debug mode passes null settings. Otherwise the MREC and native format labels are
			// joined by a comma into the auto-retry exclusion parameter.
			if (!isDebugMode) {
				s = new AppLovinSdkSettings(context);
				s.setExtraParameter("disable_auto_retry_ad_formats", MaxAdFormat.MREC.getLabel() + "," + MaxAdFormat.NATIVE.getLabel());
			}

			sdk = AppLovinSdk.getInstance(getSdkKey(context), s, context);
			if (sdk != null) {
				sdk.setMediationProvider("max");
			}
		}

		// If getInstance returned null, the callback is never invoked.
		if (sdk != null) {
			if (!sdk.isInitialized()) {
				pendingCallbacks.add(callback);
				sdk.initializeSdk((configuration) -> {
					onSdkInitialized(configuration);
				});
			} else {
				Clog.debug(tag, "Applovin ALREADY Initialized");
				// When already initialized, the callback runs synchronously on the calling thread.
				callback.invoke();
			}
		}

	}

	public static void setExtraInfo(String value) {
		extraInfo = value;
	}

	/**
	 * Reports false rather than throwing when the SDK was never created or the check fails.
	 */
	public static boolean isInitialized() {
		try {
			if (sdk == null) {
				return false;
			}
			return sdk.isInitialized();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private AppLovinProvider() {
	}
}
