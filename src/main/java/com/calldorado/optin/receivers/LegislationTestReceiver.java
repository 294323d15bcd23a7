/*
 * When a broadcast carries a legislation extra, Lookup.fromName maps the name to a
 * PrivacyRegulation. OptinConfig then has test legislation mode enabled and stores that
 * regulation, and a short Toast confirms it. Broadcasts without the extra are ignored.
 */
package com.calldorado.optin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calldorado.optin.OptinConfig;
import com.calldorado.optin.model.PrivacyRegulation;

public class LegislationTestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("legislation")) {
            PrivacyRegulation reg = PrivacyRegulation.Lookup.fromName(intent.getStringExtra("legislation"));
            OptinConfig.getInstance(context).setTestLegislationMode();
            OptinConfig.getInstance(context).setTestLegislation(reg);
            Toast.makeText(context, reg + " Enabled", Toast.LENGTH_SHORT).show();
        }
    }
}
