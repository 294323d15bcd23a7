/*
 * Turns the outcomes of an Install Referrer connection into ResultCallback calls tagged REFERRER.
 * A successful setup reads the referrer URL and reports it. An unsupported Play Store reports
 * success with "not_available", and an unavailable service or a later disconnection reports
 * failure. Any other setup code produces no callback.
 */
package app.client;

import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.log.DebugLog;

public final class ReferrerListener2 implements InstallReferrerStateListener {
    /**
     * Must be the client this listener is registered with, since its details are read and its
     * connection is closed here.
     */
    public final InstallReferrerClient referrerClient;
    public final ConfigCallbacks.ResultCallback callback;

    public ReferrerListener2(InstallReferrerClient referrerClient, ConfigCallbacks.ResultCallback resultCallback) {
        this.referrerClient = referrerClient;
        this.callback = resultCallback;
    }

    @Override
    public final void onInstallReferrerServiceDisconnected() {
        callback.onFailure(ClientSetup.ClientIdKind.REFERRER);
    }

    @Override
    public final void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    // If fetching the details throws, the error is printed and reported as a
                    // failure.
                    ReferrerDetails details = referrerClient.getInstallReferrer();
                    String response = details.getInstallReferrer();

                    DebugLog.log("onInstallReferrerSetupFinished: referrer url = " + response);
                    callback.onSuccess(ClientSetup.ClientIdKind.REFERRER, response);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    callback.onFailure(ClientSetup.ClientIdKind.REFERRER);
                }
                break;

            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                DebugLog.log("onInstallReferrerSetupFinished: API not available on the current Play Store app");
                callback.onSuccess(ClientSetup.ClientIdKind.REFERRER, "not_available");
                break;

            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                DebugLog.log("onInstallReferrerSetupFinished: Connection couldn't be established");
                callback.onFailure(ClientSetup.ClientIdKind.REFERRER);
                break;
        }

        // Runs after every setup result, including codes the switch ignores, so the connection is
        // closed once the outcome is known.
        referrerClient.endConnection();
    }
}
