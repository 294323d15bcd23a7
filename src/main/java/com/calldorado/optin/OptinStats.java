/*
 * Sends an optin-typed analytics event with the given name through the analytics SDK. When the
 * shared config's test mode is enabled, it also logs the event.
 */
package com.calldorado.optin;

import android.content.Context;
import android.util.Log;

import com.calldorado.doralytics.sdk.DoraSDK;

public abstract class OptinStats {

	public static void sendOptinStat(Context context, String statName){
		String type = "OPTIN";
		DoraSDK.sendEvent(statName, type);
		if (OptinConfig.getInstance(context).isTestModeEnabled()){
			Log.d("Send stat", "Stat name = "+statName+", type = "+type);
		}
	}
}
