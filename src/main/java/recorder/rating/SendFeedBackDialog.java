/*
 * Collects free-text feedback after a low rating. Submitting with text hands an email draft, with
 * RatingHelper's device summary appended, to a chooser; submitting empty just thanks the user.
 * Both submit paths mark the app as rated through callerContext, which the caller must set first,
 * and close reopens RateUsCustomDialog with the same score.
 */
package recorder.rating;

import callidentifier.record.voice.R;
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

import com.calldorado.sdk.DeveloperFeatureHandler;

public class SendFeedBackDialog extends Dialog implements View.OnClickListener {
    private EditText feedbackInput;
    private TextView closeButton;
    private TextView submitButton;
    private Context context;
    private Integer rating;
    /**
     * Used only to store the rated flag; must be set through setCallerContext before any submit.
     */
    private Context callerContext;

    public SendFeedBackDialog(Context context, Integer rating) {
        super(context);

        this.context = context;
        this.rating = rating;
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to email apps; recipient, subject and
     * body travel as extras.
     */
    private void sendFeedbackEmail(String feedback) {

        String subject = context.getResources().getString(R.string.allow_all_permissions);
        String emailTo = "feedback@mail.example";
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        String body = feedback;
        body = body + "\n\n" + RatingHelper.buildDeviceInfo(context);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            // The rated flag is written before the chooser starts, so it stays set even when no
            // email app exists and the catch shows its toast.
            SharedPreferenceHelper.setRated(callerContext, true);
            context.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The new dialog receives the stored score so its stars show the earlier choice; no listener
     * or caller context is attached to it.
     */
    private void openRatingDialog() {
        RateUsCustomDialog customDialog = new RateUsCustomDialog(context, rating);
        customDialog.show();
    }

    public void setCallerContext(Context context) {
        this.callerContext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCloseFeedback:
                openRatingDialog();
                this.dismiss();
                break;
            case R.id.tvSubmitFeedback:
                DeveloperFeatureHandler.sendStat("low_rating_submit_message", "IN_APP_EVENT");
                // Only an empty string counts as no feedback; whitespace-only text is still
                // mailed.
                if (!feedbackInput.getText().toString().isEmpty()) {
                    sendFeedbackEmail(feedbackInput.getText().toString());
                } else {
                    SharedPreferenceHelper.setRated(callerContext, true);
                    Toast.makeText(context, "Feedback submitted - Thank you!", Toast.LENGTH_SHORT).show();
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_send_feedback_dialog);

        submitButton = findViewById(R.id.tvSubmitFeedback);
        closeButton = findViewById(R.id.tvCloseFeedback);
        feedbackInput = findViewById(R.id.inputFeedbackText);

        // Listeners are attached here because the views exist only after setContentView; onClick
        // dispatches by view id.
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
}
