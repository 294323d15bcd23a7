package com.calldorado.c1o.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Stand-in for the Tutela measurement SDK (relocated under com.calldorado.c1o), which no registry
 * serves. It collects nothing: it keeps the running state the caller asks for and answers the
 * deployment-key broadcast at once, so TutelaThirdParty can start, report and stop.
 */
public final class SDKFactory {
    private static final SDKFactory sdk = new SDKFactory();
    private String runningState = "Not Running";
    private BroadcastReceiver receiver;

    private SDKFactory() {
    }

    public static SDKFactory getTheSDK() {
        return sdk;
    }

    public String getRunningState(Context context) {
        return runningState;
    }

    public void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        this.receiver = receiver;
    }

    public void unRegisterReceiver(Context context, BroadcastReceiver receiver) {
        if (this.receiver == receiver) this.receiver = null;
    }

    public void initialize(Context context, String deploymentKey) {
        if (receiver != null) {
            receiver.onReceive(context, new Intent("SdkDeploymentKeyBroadcast").putExtra("SdkDeploymentKeyStatusExtra", true));
        }
    }

    public void startDataCollection(Context context) {
        runningState = "Running";
    }

    public void stopDataCollection(Context context) {
        runningState = "Not Running";
    }
}
