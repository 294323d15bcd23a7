/*
 * Shows a feedback form where the user may check one reason in a radio group and type a comment,
 * then either sends it by email or cancels. onCreate inflates the layout, and setupViews then
 * binds the views and picks the message text from ratingLevel. onClick reads those bound fields,
 * so it relies on setupViews having run first. Sending builds a mailto intent, starts a chooser,
 * reports to the optional listener and dismisses. Cancelling only reports and dismisses.
 */
package com.calldorado.startratingutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Dialog for the app to know more about the users bad rating
 */
public class StarRatingDialogNegative extends AppCompatDialog implements View.OnClickListener {
    Button sendButton;
    RadioGroup reasonGroup;
    EditText commentInput;
    Button cancelButton;

    /**
     * May be null, as StartRatingDialog passes null when it has no listener; each callback below
     * is guarded by a null check.
     */
    StartRatingDialog.StartRatingListener listener;
    TextView messageText;

    int ratingLevel;
    private Context context;

    public StarRatingDialogNegative(Context context, int ratingLevel, StartRatingDialog.StartRatingListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.ratingLevel = ratingLevel;
    }

    /**
     * Sets up views and click listeners
     */
    private void setupViews() {
        sendButton = findViewById(R.id.b);
        sendButton.setOnClickListener(this);

        reasonGroup = findViewById(R.id.d);
        commentInput = findViewById(R.id.c);

        cancelButton = findViewById(R.id.a);
        cancelButton.setOnClickListener(this);

        messageText = findViewById(R.id.e);

        // Each recognised ratingLevel (70, 56, 42, 28, 14, 8, 4, 2 or 1) picks its own message
        // string; any other value leaves whatever text the layout already holds.
        if (ratingLevel == 70) {
            messageText.setText(R.string.R);
        } else if (ratingLevel == 56) {
            messageText.setText(R.string.L);
        } else if (ratingLevel == 42) {
            messageText.setText(R.string.z);
        } else if (ratingLevel == 28) {
            messageText.setText(R.string.n);
        } else if (ratingLevel == 14) {
            messageText.setText(R.string.b);
        } else if (ratingLevel == 8) {
            messageText.setText(R.string.X);
        } else if (ratingLevel == 4) {
            messageText.setText(R.string.F);
        } else if (ratingLevel == 2) {
            messageText.setText(R.string.t);
        } else if (ratingLevel == 1) {
            messageText.setText(R.string.h);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.b) {

            // ACTION_SENDTO with a mailto Uri targets apps that handle mailto; the subject names
            // the host package, e.g. "Rating : com.example.app".
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Rating : " + getContext().getPackageName());

            // -1 is RadioGroup's value for no selection, so the body is then just the comment;
            // otherwise the checked button's label comes first, followed by a blank line and the
            // comment.
            if (reasonGroup.getCheckedRadioButtonId() == -1) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, commentInput.getText());
            } else {
                sendIntent.putExtra(Intent.EXTRA_TEXT, ((RadioButton) findViewById(reasonGroup.getCheckedRadioButtonId())).getText() + "\n\n" + commentInput.getText());
            }
            // onFeedbackSent below fires as soon as the chooser is started, not when the user
            // actually sends a message.
            getContext().startActivity(Intent.createChooser(sendIntent, "Send email..."));

            if (listener != null) {
                listener.onFeedbackSent();

                // A reason is reported only when one is checked: checked id 1 gives type 1, id 5
                // gives type 2, and any other checked id gives type 3.
                if (reasonGroup.getCheckedRadioButtonId() != -1) {
                    if (reasonGroup.getCheckedRadioButtonId() == 1) {
                        listener.onFeedbackTypeSelected(1);
                    } else if (reasonGroup.getCheckedRadioButtonId() == 5) {
                        listener.onFeedbackTypeSelected(2);
                    } else {
                        listener.onFeedbackTypeSelected(3);
                    }
                }
            }
            dismiss();

        } else if (id == R.id.a) {
            // Cancelling sends nothing and only reports onFeedbackCancelled before closing.
            if (listener != null) {
                listener.onFeedbackCancelled();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupViews must follow setContentView, because findViewById finds nothing before the
        // layout is inflated, and the setOnClickListener calls would then fail on null.
        setContentView(R.layout.a);
        setupViews();
    }
}
