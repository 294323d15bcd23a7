/*
 * Tracks whether the device has a usable network by registering a single callback with the system
 * ConnectivityManager. Each change is mirrored into a state field and an optional listener. Call
 * listen to store the listener and register, and unregisterCallback to stop. state reads PENDING
 * until the first callback, or ERROR if registration threw.
 */
package com.calldorado.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.calldorado.base.logging.Clog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Monitors network availability changes and reports them to a listener.
 */
public final class ConnectivityMonitor {

	private final ConnectivityManager connectivityManager;
	private ConnectivityState state;
	private Function1<Boolean, Unit> listener;

	public ConnectivityMonitor(Context context) {
		state = ConnectivityState.PENDING;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Built in a field initializer, so it exists before the constructor body runs. It moves state
	 * to AVAILABLE or LOST, then passes true or false to the listener.
	 */
	private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
		@Override
		public void onAvailable(Network network) {
			state = ConnectivityState.AVAILABLE;
			if (listener != null) {
				listener.invoke(true);
			}
		}

		@Override
		public void onLost(Network network) {
			state = ConnectivityState.LOST;
			if (listener != null) {
				listener.invoke(false);
			}
		}
	};

	public final ConnectivityState getState() {
		return state;
	}

	private final void registerCallback() {
		try {
			// From API 24 the default network is tracked; earlier versions instead watch networks
			// with internet capability.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				if (connectivityManager != null) {
					connectivityManager.registerDefaultNetworkCallback(networkCallback);
				}
			} else {
				NetworkRequest request = new NetworkRequest.Builder()
						.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
						.build();
				if (connectivityManager != null) {
					connectivityManager.registerNetworkCallback(request, networkCallback);
				}
			}
		} catch (Exception e) {
			state = ConnectivityState.ERROR;
			Clog.debug("AdsConnectivityManager", "listen Exception " + e.getMessage());
		}
	}

	public final void unregisterCallback() {
		try {
			if (connectivityManager != null) {
				connectivityManager.unregisterNetworkCallback(networkCallback);
			}
		} catch (Exception e) {
			Clog.debug("AdsConnectivityManager", "stop Exception " + e.getMessage());
		}
	}

	public final void listen(Function1<Boolean, Unit> listener) {
		// The listener is set before registering so that the first availability callback already
		// reaches it.
		this.listener = listener;
		registerCallback();
	}
}
