/*
 * Shows the consent dialog in an activity of its own and sends a shown stat on creation. The
 * SHOULD_FINISH_FROM_DIALOG extra decides how both dialog choices end. When it is true,
 * finishWithResult returns an intent with the same extras OptinActivity.finishOptin sets, with
 * "ConsentDialog" as the drop-out step. When it is false or absent, the activity just finishes
 * without setting a result.
 */
package com.calldorado.optin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.ThirdParty;

public class OptinDialogActivity extends Activity {
    private static final String TAG = OptinDialogActivity.class.getSimpleName();

    /**
     * Unlike OptinActivity.finishOptin, this calls no OptinLauncher listener and updates no
     * notification state.
     */
    public void finishWithResult(OptinActivity.FinishReason reason, int okStatus, String resultFrom) {
        Log.d(TAG, "finishing optin from " + resultFrom + ", status OK = " + (okStatus == RESULT_OK) + ", source = " + reason.toString());
        Intent result = new Intent();
        result.putExtra("drop_out_step", "ConsentDialog");
        result.putExtra("drop_out_source", reason.toString());
        result.setExtrasClassLoader(ThirdParty.class.getClassLoader());
        result.putExtra("EXTRA_THIRD_PARTY_LIST", ThirdPartyList.restoreListFromPref(this));
        OptinConfig optinConfig = OptinConfig.getInstance(this);
        result.putExtra("status_consent_eula_granted", optinConfig.isEulaAccepted());
        result.putExtra("status_consent_pp_granted", optinConfig.isPpAccepted());

        setResult(okStatus, result);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optin_dialog);

        // Defaults to false, so a launch without the extra closes without a result after either
        // choice.
        boolean shouldFinishFromDialog = getIntent().getBooleanExtra("SHOULD_FINISH_FROM_DIALOG", false);

        showConsentDialog(shouldFinishFromDialog);

        OptinStats.sendOptinStat(this, "optin_consent_dialog_update_shown_aftercall");

        Log.d(TAG, "onCreate()");
    }

    private void showConsentDialog(final boolean shouldFinishFromDialog) {
        OptinDialog.createDialog(this, new OptinDialog.OptinDialogCallback() {
            @Override
            public void onBackPressed() {
                Log.d(TAG, "onLater: ask when doing reoptin, shouldFinishFromDialog=" + shouldFinishFromDialog);
                OptinStats.sendOptinStat(OptinDialogActivity.this, "optin_consent_dialog_update_later");
                if (shouldFinishFromDialog) {
                    finishWithResult(OptinActivity.FinishReason.BY_CONSENT_UPDATE, Activity.RESULT_CANCELED, "onLater");
                } else {
                    // Finishing without setResult leaves the default RESULT_CANCELED with no data.
                    finish();
                }
            }

            @Override
            public void onAccepted() {
                Log.d(TAG, "onAccepted: shouldFinishFromDialog=" + shouldFinishFromDialog);
                if (shouldFinishFromDialog) {
                    // Accepting returns RESULT_OK and "later" returns RESULT_CANCELED; both report
                    // BY_CONSENT_UPDATE.
                    finishWithResult(OptinActivity.FinishReason.BY_CONSENT_UPDATE, RESULT_OK, "onAccepted");
                } else {
                    finish();
                }
            }
        });
    }
}
