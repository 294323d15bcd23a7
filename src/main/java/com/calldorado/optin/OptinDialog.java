/*
 * Builds and shows a consent-update dialog with the app's icon and name and a consent text whose
 * links open in place. Showing it clears the "shown first" flag and writes flow_key 1 to the
 * default preferences. Accepting sends stats, records acceptance, calls onAccepted and dismisses
 * the dialog. The back key sends a stat, calls onBackPressed and dismisses.
 */
package com.calldorado.optin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.LinkSpec;

public abstract class OptinDialog {
    private static final String TAG = "q";

    public interface OptinDialogCallback {
        void onAccepted();

        void onBackPressed();
    }

    /**
     * Shows the dialog before returning it; callers get a dialog that is already visible.
     */
    public static Dialog createDialog(Context context, OptinDialogCallback callback) {

        Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(context)
                .inflate(R.layout.e, null));

        // Touching outside does not dismiss the dialog; onDialogKey handles the back key itself.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }

        Button actButton = dialog.findViewById(R.id.Z);
        TextView titleText = dialog.findViewById(R.id.a0);

        // Three link specs are highlighted in the consent text. The last two share the same target
        // and the same stat key.
        SpannableStringBuilder spannableStringBuilder = OptinUtils.highlightLinks(context, null,
                context.getString(R.string.d), true,
                new LinkSpec(context.getString(R.string.A), "https://legal.optin-provider.example/privacy-policy/",
                        "optin_more_info_privacy"),
                new LinkSpec(context.getString(R.string.v), "https://legal.optin-provider.example/end-user-license-agreement/",
                        "optin_more_info_eula"),
                new LinkSpec(context.getString(R.string.w), "https://legal.optin-provider.example/end-user-license-agreement/",
                        "optin_more_info_eula"));

        TextView ppText = dialog.findViewById(R.id.b0);
        ppText.setText(spannableStringBuilder);
        ppText.setMovementMethod(LinkMovementMethod.getInstance());

        ImageView appIconImg = dialog.findViewById(R.id.c0);
        // If the package lookup fails, the trace is printed and the image view keeps its layout
        // image.
        try {
            appIconImg.setImageDrawable(context.getPackageManager().getApplicationIcon(context.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        titleText.setText(OptinUtils.getAppName(context));

        Log.d(TAG, "showDialog: ");


        // This check only logs; it does not change whether the dialog is shown.
        if (ThirdPartyList.restoreListFromPref(context).getThirdPartyConsentLater() != null) {
            Log.d(TAG, "showDialog: show never");
        }

        OptinConfig config = OptinConfig.getInstance(context);

        // The flag defaults to true, so the first showing flips it to false and later showings
        // leave it unchanged.
        if (config.isConsentDialogUpdateShownFirst()) {
            config.setConsentDialogUpdateShownFirst(false);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Written to the default shared preferences, not OptinConfig's optin_prefs file.
        prefs.edit().putInt("flow_key", 1).apply();
        actButton.setOnClickListener(view -> onAcceptClicked(config, context, prefs, callback, dialog, view));
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onDialogKey(context, callback, dialog, dialogInterface, keyCode, keyEvent));

        dialog.show();
        return dialog;
    }

    /**
     * Returns true for every key, so all key events are consumed. Only the back key sends the
     * stat, calls the callback and dismisses.
     */
    private static boolean onDialogKey(Context context, OptinDialogCallback callback, Dialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OptinStats.sendOptinStat(context, "optin_consent_dialog_update_back");
            callback.onBackPressed();
            dialog.dismiss();
        }
        return true;
    }

    private static void onAcceptClicked(OptinConfig config, Context context, SharedPreferences prefs, OptinDialogCallback callback, Dialog dialog, View view) {

        if (!config.isConsentDialogUpdateAcceptedFirst()) {
            if (!config.getAndMarkFirst("optin_consent_dialog_update_accepted_first")) {
                OptinStats.sendOptinStat(context, "optin_consent_dialog_update_accepted_first");
            }
        }
        config.setConsentDialogUpdateAcceptedFirst(true);
        OptinStats.sendOptinStat(context, "optin_consent_dialog_update_accepted");
        // The acceptance is recorded before the callback so that onAccepted can already read
        // accepted_key as true.
        prefs.edit().putBoolean("accepted_key", true).apply();
        callback.onAccepted();
        dialog.dismiss();
    }
}
