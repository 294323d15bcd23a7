/*
 * Shows a title-less dialog from the dialog_view layout. Its buttons send the commands Save,
 * Delete and, when enabled, Cancel to a RecorderFragment and then close the dialog.
 */
package recorder.shared;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import callidentifier.record.voice.R;

import recorder.views.recorder.RecorderFragment;

public class SaveOrDeleteDialog {
    public void show(Activity activity, final RecorderFragment recorderFragment, boolean cancelButton) {

        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // A touch outside closes the dialog without sending any command to the fragment.
        dialog.setCanceledOnTouchOutside(true);

        // get window visible area
        Rect displayRectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_view,  null);
        // The minimum width is 80% of the activity's visible frame, for example 864 px on a 1080
        // px wide frame, since the layout is inflated without a parent.
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.8F));
        dialog.setContentView(layout);
        Button saveAndStop = dialog.findViewById(R.id.saveandstop);
        Button cancel = null;
        Button delete = dialog.findViewById(R.id.delete);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recorderFragment.handleCommand("Delete");
                dialog.dismiss();
            }
        });

        saveAndStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recorderFragment.handleCommand("Save");
                dialog.dismiss();
            }
        });

        // With cancelButton false the cancel view is set to GONE, so it takes no space and only
        // Save and Delete remain.
        if (cancelButton) {
            cancel = dialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recorderFragment.handleCommand("Cancel");
                    dialog.dismiss();
                }
            });
        } else {
            dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
        }

        // The dialog is not shown while the activity is finishing, and a BadTokenException from a
        // window that is no longer valid is caught and dropped.
        try {
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (WindowManager.BadTokenException e) {

        }

    }
}
