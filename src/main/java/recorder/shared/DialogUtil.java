/*
 * Static helpers for Material Dialogs: one dismisses a dialog only when its host can still take
 * it, the others build three light-themed two-button dialogs. The three show methods share title,
 * button texts and wiring and differ only in their content string. Each button hands the dialog to
 * an OnDialogClickCallback, which may be null.
 */
package recorder.shared;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class DialogUtil {

    /**
     * Receives the clicked dialog so the caller decides what happens to it after either button.
     */
    public interface OnDialogClickCallback {
        void onPositive(MaterialDialog dialog);

        void onNegative(MaterialDialog dialog);
    }

    public static void dismissSafely(Dialog dialog) {
        if(dialog != null && dialog.isShowing()) {
            // The dialog's context is cast to ContextWrapper, so a context of another kind throws
            // ClassCastException; its base context shows whether an Activity hosts the window.
            final Context baseContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if(baseContext instanceof Activity) {
                final Activity activity = (Activity) baseContext;
                // A finishing or destroyed activity's window may already be detached, so dismissal
                // is skipped there rather than risking an exception.
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    dismissDialog(dialog);
                }
            } else {
                // With no host activity there is no lifecycle to check, so the dialog is dismissed
                // directly.
                dismissDialog(dialog);
            }
        }
    }

    private static void dismissDialog(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (final Exception e) {
            // dismissing may fail if the window is already gone; ignored
        }
    }

    public static void showConfirmationDialog(Context context, OnDialogClickCallback listener) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        Resources resources = context.getResources();

        // cancelable(false) blocks back-press and outside-touch dismissal, so the user has to
        // answer with one of the two buttons.
        builder
                .theme(Theme.LIGHT)
                .title(resources.getString(2131952289))
                .content(resources.getString(2131952283))
                .positiveText(resources.getString(2131952281))
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog,
                                  DialogAction which)
                    {
                        // The null check lets callers pass no listener; the button still responds,
                        // only no callback runs.
                        if (listener != null) listener.onPositive(dialog);
                    }
                })
                .negativeText(resources.getString(2131951769))
                .onNegative(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog,
                                  DialogAction which)
                    {
                        if (listener != null) listener.onNegative(dialog);
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Same dialog as showConfirmationDialog, differing only in its content string.
     */
    public static void showWarningDialog(Context context, OnDialogClickCallback listener) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        Resources resources = context.getResources();

        builder
                .theme(Theme.LIGHT)
                .title(resources.getString(2131952289))
                .content(resources.getString(2131952284))
                .positiveText(resources.getString(2131952281))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (listener != null) listener.onPositive(dialog);
                    }
                })
                .negativeText(resources.getString(2131951769))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (listener != null) listener.onNegative(dialog);
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Same dialog as showConfirmationDialog, differing only in its content string.
     */
    public static void showErrorDialog(Context context, OnDialogClickCallback listener) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        Resources resources = context.getResources();

        builder
                .theme(Theme.LIGHT)
                .title(resources.getString(2131952289))
                .content(resources.getString(2131952285))
                .positiveText(resources.getString(2131952281))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (listener != null) listener.onPositive(dialog);
                    }
                })
                .negativeText(resources.getString(2131951769))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (listener != null) listener.onNegative(dialog);
                    }
                })
                .cancelable(false)
                .show();
    }
}
