/*
 * Shows a modal, untitled dialog over the given activity and passes each button press to the
 * fragment as a command string ("Delete", "Save" or "Cancel"), then dismisses the dialog. The
 * dialog's minimum width comes from the activity's visible display frame. The cancel button is
 * wired only when showBack is true and is hidden otherwise.
 */
package recorder.shared;

import callidentifier.record.voice.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import recorder.views.recorder.RecorderFragment;

public class ViewDialog {
    public void showDialog(Activity activity, final RecorderFragment fragment, boolean showBack) {
        // custom dialog
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // An outside touch closes the dialog without sending any command to the fragment.
        dialog.setCanceledOnTouchOutside(true);

        Rect displayRectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = null;

        v = inflater.inflate(R.layout.dialog_view, null);

        // The minimum width is 80% of the visible frame. For example, a 1080-pixel-wide frame
        // gives 864 pixels.
        v.setMinimumWidth((int)(displayRectangle.width() * 0.8f));
        dialog.setContentView(v);
        // set the custom dialog buttons
        Button btnSave = (Button) dialog.findViewById(R.id.saveandstop);
        Button btnDelete = (Button)dialog.findViewById(R.id.delete);
        // if button is clicked, close the custom dialog
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.handleCommand("Delete");

                dialog.dismiss();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.handleCommand("Save");

                dialog.dismiss();
            }
        });

        if(showBack){
            Button btnCancel = (Button) dialog.findViewById(R.id.cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.handleCommand("Cancel");

                    dialog.dismiss();
                }
            });
        }else{
            // Without showBack the cancel button is removed from the layout, leaving only Save and
            // Delete.
            dialog.findViewById(R.id.cancel).setVisibility(android.view.View.GONE);
        }

        // The dialog is shown only while the activity is not finishing. A BadTokenException from a
        // window that went away in between is swallowed, so no dialog appears.
        try{
            if(!activity.isFinishing()){
                dialog.show();
            }
        }catch (WindowManager.BadTokenException e){ }

    }
}
