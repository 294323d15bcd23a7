/*
 * Shows the first prompt of the rating flow, with three choices: rate, give negative feedback, or
 * postpone. Rate opens StarRatingDialogRating and negative opens StarRatingDialogNegative, each
 * given this dialog's context, ratingLevel and listener, and this dialog is dismissed right after.
 * Postponing only notifies the listener and dismisses. ratingLevel chooses one set of title and
 * option strings in setupViews, which onCreate runs after inflating the layout. The nested
 * StartRatingListener is the one callback type that all three dialogs report to.
 */
package com.calldorado.startratingutil;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Dialog for the app to choose whether to rate, give feedback or be asked later
 */
public class StartRatingDialog extends AppCompatDialog implements View.OnClickListener {
    LinearLayout ratingOption;
    LinearLayout negativeOption;
    LinearLayout laterOption;

    TextView titleText;
    TextView ratingOptionText;
    TextView negativeOptionText;
    TextView laterOptionText;

    /**
     * Optional; when null, no callbacks fire and the follow-up dialogs are built without one.
     */
    StartRatingListener listener;

    int ratingLevel;
    private Context context;

    /**
     * Sets up views and click listeners
     */
    private void setupViews() {
        ratingOption = findViewById(R.id.h);
        negativeOption = findViewById(R.id.g);
        laterOption = findViewById(R.id.f);

        titleText = findViewById(R.id.i);

        ratingOptionText = findViewById(R.id.l);
        negativeOptionText = findViewById(R.id.k);
        laterOptionText = findViewById(R.id.j);

        ratingOption.setOnClickListener(this);
        negativeOption.setOnClickListener(this);
        laterOption.setOnClickListener(this);

        // Each recognised ratingLevel selects a matched set of four strings, for the title and the
        // three options; any other value leaves the layout's text.
        if (ratingLevel == 70) {
            titleText.setText(R.string.V);

            ratingOptionText.setText(R.string.T);
            negativeOptionText.setText(R.string.S);
            laterOptionText.setText(R.string.Q);
        } else if (ratingLevel == 56) {
            titleText.setText(R.string.P);

            ratingOptionText.setText(R.string.N);
            negativeOptionText.setText(R.string.M);
            laterOptionText.setText(R.string.K);
        } else if (ratingLevel == 42) {
            titleText.setText(R.string.D);

            ratingOptionText.setText(R.string.B);
            negativeOptionText.setText(R.string.A);
            laterOptionText.setText(R.string.y);
        } else if (ratingLevel == 28) {
            titleText.setText(R.string.r);

            ratingOptionText.setText(R.string.p);
            negativeOptionText.setText(R.string.o);
            laterOptionText.setText(R.string.m);
        } else if (ratingLevel == 14) {
            titleText.setText(R.string.f);

            ratingOptionText.setText(R.string.d);
            negativeOptionText.setText(R.string.c);
            laterOptionText.setText(R.string.a);
        } else if (ratingLevel == 8) {
            titleText.setText(R.string.b0);

            ratingOptionText.setText(R.string.Z);
            negativeOptionText.setText(R.string.Y);
            laterOptionText.setText(R.string.W);
        } else if (ratingLevel == 4) {
            titleText.setText(R.string.J);

            ratingOptionText.setText(R.string.H);
            negativeOptionText.setText(R.string.G);
            laterOptionText.setText(R.string.E);
        } else if (ratingLevel == 2) {
            titleText.setText(R.string.x);

            ratingOptionText.setText(R.string.v);
            negativeOptionText.setText(R.string.u);
            laterOptionText.setText(R.string.s);
        } else if (ratingLevel == 1) {
            titleText.setText(R.string.l);

            ratingOptionText.setText(R.string.j);
            negativeOptionText.setText(R.string.i);
            laterOptionText.setText(R.string.g);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With a listener, the rating dialog is shown before onRatingOptionSelected fires. Without
        // one, the two-argument constructor is used, which leaves that dialog's listener null.
        if (id == R.id.h) {
            if (listener != null) {
                new StarRatingDialogRating(context, ratingLevel, listener).show();
                listener.onRatingOptionSelected();
            } else {
                new StarRatingDialogRating(context, ratingLevel).show();
            }
            // Only this prompt closes here; the follow-up dialog just shown is a separate window
            // and stays open.
            dismiss();
        } else if (id == R.id.g) {
            // Follows the same pattern for negative feedback; StarRatingDialogNegative has a
            // single constructor, so null is passed explicitly when there is no listener.
            if (listener != null) {
                new StarRatingDialogNegative(context, ratingLevel, listener).show();
                listener.onNegativeSelected();
            } else {
                new StarRatingDialogNegative(context, ratingLevel, null).show();
            }
            dismiss();
        } else if (id == R.id.f) {
            // Postponing opens no other dialog and only reports onLaterSelected.
            if (listener != null) {
                listener.onLaterSelected();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window features must be requested before content is added, and Android throws if
        // requestWindowFeature comes after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b);
        setupViews();
    }


    @Override
    public void show() {
        super.show();
    }

    protected StartRatingDialog() {
        super(null);
    }

    /**
     * The context is kept so that onClick can still build the follow-up dialogs on it while this
     * one is being dismissed.
     */
    public StartRatingDialog(Context context, int ratingLevel, StartRatingListener listener) {
        super(context);
        this.context = context;
        this.ratingLevel = ratingLevel;
        this.listener = listener;
    }

    /**
     * StartRatingDialog fires the first three methods. StarRatingDialogRating fires
     * onRatingSelected, onRateClicked and onRatingCancelled. StarRatingDialogNegative fires
     * onFeedbackSent, onFeedbackTypeSelected and onFeedbackCancelled.
     */
    public interface StartRatingListener {
        void onRatingOptionSelected();

        void onNegativeSelected();

        void onLaterSelected();

        /**
         * Called just before onRateClicked with the value from the rating dialog's last
         * onRatingChanged, or 0 if the bar never changed.
         */
        void onRatingSelected(float rating);

        void onRatingCancelled();

        /**
         * Called only when a reason is checked, with 1, 2 or 3 as mapped in
         * StarRatingDialogNegative's onClick.
         */
        void onFeedbackTypeSelected(int type);

        void onFeedbackCancelled();

        /**
         * Fires right after the email chooser is started and before any onFeedbackTypeSelected
         * call.
         */
        void onFeedbackSent();

        void onRateClicked();
    }
}
