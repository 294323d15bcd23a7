/*
 * Five-star rate-us dialog. Tapping a star stores the rating and redraws all stars and the rate
 * button through applyRating. Rate with 0 stars only shows a toast. With 4 or 5 stars it logs an
 * event to DeveloperFeatureHandler and Firebase, marks the app rated and opens the Play Store.
 * With 1 to 3 stars it logs a different event and opens FeedbackDialog, which can reopen this
 * dialog. Both rate paths need a connection, as RatingUtils reports, and dismiss either way.
 * Cancel notifies the optional DismissListener before dismissing.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import callidentifier.record.voice.R;

import com.calldorado.sdk.DeveloperFeatureHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RatingDialog extends Dialog implements
        android.view.View.OnClickListener {

    private final Context context;
    private Context parentContext;
    /**
     * Current star count from 0 to 5. Zero means nothing is chosen yet and keeps the rate button
     * dimmed.
     */
    private Integer rating = 0;
    /**
     * Optional; it is notified only from the cancel button, not when a rate path dismisses the
     * dialog.
     */
    private DismissListener dismissListener;
    private ImageView starOne, starTwo, starThree, starFour, starFive;
    private TextView rateButton, cancelButton;


    public RatingDialog(final Context context) {
        super(context);
        this.context = context;
    }

    /**
     * FeedbackDialog uses this to reopen the dialog with a previous rating preselected; onCreate
     * applies it.
     */
    public RatingDialog(final Context context, Integer rating) {
        super(context);
        this.context = context;
        this.rating = rating;
    }

    /**
     * The switch unboxes rating, so it must be non-null. Case 0 only dims the button and leaves
     * the star images as the layout set them. Values outside 0 to 5 change nothing.
     */
    private void applyRating(Integer rating) {
        switch (rating) {
            case 0:
                setRateButtonState(0.3f, R.color.rating_dialog_buttons);
                break;
            case 1:
                showOneStar();
                setRateButtonState(1f, R.color.rating_dialog_buttons);
                break;
            case 2:
                showTwoStars();
                setRateButtonState(1f, R.color.rating_dialog_buttons);
                break;
            case 3:
                showThreeStars();
                setRateButtonState(1f, R.color.rating_dialog_buttons);
                break;
            case 4:
                showFourStars();
                setRateButtonState(1f, R.color.rating_dialog_buttons);
                break;
            case 5:
                showFiveStars();
                setRateButtonState(1f, R.color.rating_dialog_buttons);
                break;
        }
    }

    /**
     * Tries the market: scheme first, which a store app handles. If no activity accepts it, the
     * web listing URL for the same package is opened instead.
     */
    private void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Each star handler stores a fixed value and redraws every star. For example, tapping star two
     * after star four sets rating to 2 and unselects stars three to five.
     */
    private void onStarOneClick(View view) {
        this.rating = 1;
        applyRating(rating);
    }

    private void onStarTwoClick(View view) {
        this.rating = 2;
        applyRating(rating);
    }

    private void onStarThreeClick(View view) {
        this.rating = 3;
        applyRating(rating);
    }

    private void onStarFourClick(View view) {
        this.rating = 4;
        applyRating(rating);
    }

    private void onStarFiveClick(View view) {
        this.rating = 5;
        applyRating(rating);
    }

    /**
     * Alpha 0.3 signals that no rating is chosen yet and 1 signals that one is; every caller
     * passes the same color resource.
     */
    private void setRateButtonState(float alpha, int textColorResId) {
        rateButton.setAlpha(alpha);
        rateButton.setTextColor(context.getResources().getColor(textColorResId));
    }

    /**
     * Passes this dialog's context both as the dialog context and as the parent context that
     * FeedbackDialog uses to write the rated flag.
     */
    private void showFeedbackDialog() {
        FeedbackDialog feedbackDialog = new FeedbackDialog(context, rating);
        feedbackDialog.setParentContext(context);
        feedbackDialog.show();
    }

    /**
     * Each star has its own numbered selected and unselected drawables, so every show method sets
     * all five images explicitly rather than only the changed ones.
     */
    private void showFiveStars() {
        starOne.setImageResource(R.drawable.ic_btn_star_1_selected);
        starTwo.setImageResource(R.drawable.ic_btn_star_2_selected);
        starThree.setImageResource(R.drawable.ic_btn_star_3_selected);
        starFour.setImageResource(R.drawable.ic_btn_star_4_selected);
        starFive.setImageResource(R.drawable.ic_btn_star_5_selected);
    }

    private void showFourStars() {
        starOne.setImageResource(R.drawable.ic_btn_star_1_selected);
        starTwo.setImageResource(R.drawable.ic_btn_star_2_selected);
        starThree.setImageResource(R.drawable.ic_btn_star_3_selected);
        starFour.setImageResource(R.drawable.ic_btn_star_4_selected);
        starFive.setImageResource(R.drawable.ic_btn_star_5_unselected);
    }

    private void showOneStar() {
        starOne.setImageResource(R.drawable.ic_btn_star_1_selected);
        starTwo.setImageResource(R.drawable.ic_btn_star_2_unselected);
        starThree.setImageResource(R.drawable.ic_btn_star_3_unselected);
        starFour.setImageResource(R.drawable.ic_btn_star_4_unselected);
        starFive.setImageResource(R.drawable.ic_btn_star_5_unselected);
    }

    private void showThreeStars() {
        starOne.setImageResource(R.drawable.ic_btn_star_1_selected);
        starTwo.setImageResource(R.drawable.ic_btn_star_2_selected);
        starThree.setImageResource(R.drawable.ic_btn_star_3_selected);
        starFour.setImageResource(R.drawable.ic_btn_star_4_unselected);
        starFive.setImageResource(R.drawable.ic_btn_star_5_unselected);

    }

    private void showTwoStars() {
        starOne.setImageResource(R.drawable.ic_btn_star_1_selected);
        starTwo.setImageResource(R.drawable.ic_btn_star_2_selected);
        starThree.setImageResource(R.drawable.ic_btn_star_3_unselected);
        starFour.setImageResource(R.drawable.ic_btn_star_4_unselected);
        starFive.setImageResource(R.drawable.ic_btn_star_5_unselected);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancelBtn:
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismiss();

                break;
            case R.id.rateBtn:

                // With no initial rating and no star tapped, rating is 0. Only the toast appears,
                // and the dialog stays open.
                if (rating == 0) {
                    Toast.makeText(context, "please enter valid rating", Toast.LENGTH_SHORT).show();
                } else if (rating > 3) {
                    String eventName = "click_rate_4_5_star";

                    DeveloperFeatureHandler.sendStat(eventName, "IN_APP_EVENT");

                    FirebaseAnalytics.getInstance(context).logEvent(eventName, null);

                    if (RatingUtils.isNetworkConnected(context)) {
                        // The rated flag is stored only when online, so an offline tap leaves it
                        // unset and the user can be prompted again.
                        RatingPrefs.setRated(context, true);
                        openPlayStore();
                    } else {

                        Toast.makeText(context, "please check your network connectivity", Toast.LENGTH_SHORT).show();
                    }
                    // Dismisses whether or not the store opened, including after the offline
                    // toast.
                    dismiss();
                } else {

                    String eventName = "click_rate_1_2_3_star";
                    DeveloperFeatureHandler.sendStat(eventName, "IN_APP_EVENT");

                    FirebaseAnalytics.getInstance(context).logEvent(eventName, null);

                    if (RatingUtils.isNetworkConnected(context)) {
                        // FeedbackDialog is shown before this dialog dismisses; it is a separate
                        // Dialog object with its own lifetime.
                        showFeedbackDialog();
                    } else {

                        Toast.makeText(context, "please check your network connectivity", Toast.LENGTH_SHORT).show();
                    }
                    dismiss();
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This stat is sent on every onCreate, including when FeedbackDialog reopens the dialog
        // after a cancel.
        String eventName = "rating_dialog_shown";
        DeveloperFeatureHandler.sendStat(eventName, "IN_APP_EVENT");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_us_custom_dialog);
        rateButton = (TextView) findViewById(R.id.rateBtn);
        cancelButton = (TextView) findViewById(R.id.cancelBtn);
        starOne = (ImageView) findViewById(R.id.starOne);
        starTwo = (ImageView) findViewById(R.id.starTwo);
        starThree = (ImageView) findViewById(R.id.starThree);
        starFour = (ImageView) findViewById(R.id.starFour);
        starFive = (ImageView) findViewById(R.id.starFive);
        // Must come after the findViewById calls, since applyRating touches the star and button
        // views.
        applyRating(rating);
        starOne.setOnClickListener(view -> onStarOneClick(view));
        starTwo.setOnClickListener(view -> onStarTwoClick(view));
        starThree.setOnClickListener(view -> onStarThreeClick(view));
        starFour.setOnClickListener(view -> onStarFourClick(view));
        starFive.setOnClickListener(view -> onStarFiveClick(view));
        rateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setParentContext(Context parentContext) {
        this.parentContext = parentContext;
    }

    /**
     * Called only for the cancel button.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
