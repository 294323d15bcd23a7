/*
 * Static helpers for Android dialogs. One closes a dialog only when its host can still take it.
 * Three build the same light-themed MaterialDialog permission prompt and differ only in the
 * rationale string shown. Each prompt has a settings button and a cancel button whose clicks are
 * forwarded to a DialogCallback, and it is built with cancelable(false), so back presses and
 * outside touches do not close it. The prompts show at once, so the Context passed in must be one
 * that can host a window, such as an Activity.
 */
package recorder.shared;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import callidentifier.record.voice.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public abstract class DialogHelper {

    /**
     * Does nothing for a null dialog or one that is not showing. The dialog's context is unwrapped
     * one level with getBaseContext to reach the hosting Activity. When that Activity is finishing
     * or destroyed the dismiss is skipped, because its window may already be gone. A base context
     * that is not an Activity is dismissed directly.
     */
    public static void dismissSafely(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                if (!((Activity)context).isFinishing() && !((Activity)context).isDestroyed()) {
                    dismiss(dialog);                }
            } else {
                dismiss(dialog);           }

        }
    }

    private static void dismiss(Dialog dialog) {
        // Any exception from dismiss is caught and dropped, so callers of dismissSafely never see
        // a failure from this step.
        try {
            dialog.dismiss();
        }
        catch (final IllegalArgumentException e) {
        }
        catch (final Exception e) {
        }
    }

    /**
     * Shows the phone permission rationale. The callback may be null, in which case button clicks
     * are not reported to anyone.
     */
    public static void showPhonePermissionDialog(Context context, final DialogCallback callback) {
        MaterialDialog.Builder showRecordingSaveDialog = new MaterialDialog.Builder(context);
        final Resources resources = context.getResources();

        // Each call builds and shows a new dialog and keeps no reference to it, so repeated calls
        // can stack several prompts.
        showRecordingSaveDialog.theme(Theme.LIGHT)
                .title(resources.getString(R.string.permission_title))
                .content(resources.getString(R.string.permission_phone_rationale))
                .positiveText(resources.getString(R.string.permission_go_to_settings))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callback != null) {
                            callback.onPositive(dialog);
                        }
                    }
                })
                .negativeText(resources.getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callback != null) {
                            callback.onNegative(dialog);
                        }
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Same prompt as showPhonePermissionDialog, with the microphone rationale string as its
     * content.
     */
    public static void showMicPermissionDialog(Context context, final DialogCallback callback) {
        MaterialDialog.Builder showRecordingSaveDialog = new MaterialDialog.Builder(context);
        final Resources resources = context.getResources();

        showRecordingSaveDialog.theme(Theme.LIGHT)
                .title(resources.getString(R.string.permission_title))
                .content(resources.getString(R.string.permission_phone_rationale_mic))
                .positiveText(resources.getString(R.string.permission_go_to_settings))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callback != null) {
                            callback.onPositive(dialog);
                        }
                    }
                })
                .negativeText(resources.getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callback != null) {
                            callback.onNegative(dialog);
                        }
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Same prompt again, with the unified rationale string as its content.
     */
    public static void showUnifiedPermissionDialog(Context context, final DialogCallback callback) {
        MaterialDialog.Builder showRecordingSaveDialog = new MaterialDialog.Builder(context);
        final Resources resources = context.getResources();

        showRecordingSaveDialog.theme(Theme.LIGHT)
                .title(resources.getString(R.string.permission_title))
                .content(resources.getString(R.string.permission_phone_rationale_unified))
                .positiveText(resources.getString(R.string.permission_go_to_settings))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callback != null) {
                            callback.onPositive(dialog);
                        }
                    }
                })
                .negativeText(resources.getString(R.string.cancel))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callback != null) {
                            callback.onNegative(dialog);
                        }
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Receives which of the two prompt buttons was clicked, together with the dialog it belongs
     * to. This helper opens nothing itself, so any follow-up such as opening settings is left to
     * the implementer.
     */
    public interface DialogCallback {
        void onPositive(MaterialDialog materialDialog);
        void onNegative(MaterialDialog materialDialog);
    }
}
