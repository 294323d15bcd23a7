/*
 * Low-rating feedback dialog where the user can type a message, then submit or go back. Submit
 * sends a stat event. With text, it opens an email chooser whose body is the text plus device
 * details from RatingUtils; with no text, it just shows a thank-you toast. Both submit paths mark
 * the app as rated in RatingPrefs through the parent context, so setParentContext must be called
 * before a click. Cancel reopens RatingDialog with the same rating preselected.
 */
package recorder.rating;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import callidentifier.record.voice.R;

import com.calldorado.sdk.DeveloperFeatureHandler;

public class FeedbackDialog extends Dialog implements
        android.view.View.OnClickListener {


    /**
     * parentContext is used only to write the rated flag and stays null until setParentContext is
     * called.
     */
    private Context context,parentContext;
    private TextView submitButton, cancelButton;
    private EditText feedbackText;
    private Integer rating;

    /**
     * rating is the star count carried over from RatingDialog, kept so cancel can restore it.
     */
    public FeedbackDialog(final Context context, Integer rating) {
        super(context);
        this.context = context;
        this.rating = rating;
    }

    private void openRatingDialog() {
        RatingDialog ratingDialog = new RatingDialog(context,rating);
        ratingDialog.show();
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The body is the
     * feedback, a blank line, then the device info block.
     */
    private void sendFeedbackEmail(String feedback) {
        final String emailId = "feedback@recorder.example";
        final String sub = context.getResources().getString(R.string.get_intouch);
        final Intent email = new Intent(Intent.ACTION_SENDTO);
        email.setData(Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_EMAIL, new String[] {emailId});
        email.putExtra(Intent.EXTRA_SUBJECT, sub);

        StringBuilder builder = new StringBuilder();
        builder.append(feedback).append("\n\n");
        builder.append(RatingUtils.buildDeviceInfo(context));
        email.putExtra(Intent.EXTRA_TEXT,builder.toString());
        try {
            // The rated flag is written before the launch, so it stays set even when no email app
            // exists and the toast is shown instead.
            RatingPrefs.setRated(parentContext,true);
            context.startActivity(Intent.createChooser(email, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Goes back by building a new RatingDialog with the previous rating, not by returning
            // to an existing instance.
            case R.id.cancelBtnFeedback:
                openRatingDialog();
                dismiss();
                break;
            case R.id.submitBtn:


                String eventName = "low_rating_submit_message";
                DeveloperFeatureHandler.sendStat(eventName, "IN_APP_EVENT");

                if (!feedbackText.getText().toString().isEmpty()){
                    sendFeedbackEmail(feedbackText.getText().toString());
                }else {
                    RatingPrefs.setRated(parentContext,true);
                    Toast.makeText(context,"Feedback submitted - Thank you!",Toast.LENGTH_SHORT).show();
                }

                // Dismisses on both submit paths, after the chooser or the toast has been started.
                dismiss();
                break;
        }


    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_dialog);
        // These views exist only after setContentView, so the lookups and listeners must follow
        // it.
        submitButton = (TextView) findViewById(R.id.submitBtn);
        cancelButton = (TextView) findViewById(R.id.cancelBtnFeedback);
        feedbackText = (EditText) findViewById(R.id.feedbackText);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    public void setParentContext(Context context){
        this.parentContext=context;
    }
}
