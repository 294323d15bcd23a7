/*
 * Shows a five-star rating dialog and routes the user by the chosen score. Tapping a star stores
 * the score in rating and redraws the stars and submit button through showRating. On submit, a
 * score above 3 opens the app's store page and one from 1 to 3 opens SendFeedBackDialog, each only
 * when a network is reported; both log to DeveloperFeatureHandler and Firebase Analytics first.
 * Close notifies the optional listener and dismisses.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calldorado.sdk.DeveloperFeatureHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

public class RateUsCustomDialog extends Dialog implements View.OnClickListener {

    /**
     * Constructor context, used for resources, toasts, starting activities and creating the
     * feedback dialog.
     */
    private final Context context;
    /**
     * Optional; notified only by the close button, so null means close just dismisses.
     */
    private OnClickListener listener;

    /**
     * Current score, 0 meaning none chosen; the second constructor presets it so a dialog reopened
     * from feedback shows the earlier choice.
     */
    private Integer rating = 0;
    private ImageView star1, star2, star3, star4, star5;
    private TextView submitButton;
    private TextView closeButton;
    private Context callerContext;

    public interface OnClickListener {
        void onConfirm();
    }

    public RateUsCustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public RateUsCustomDialog(Context context, Integer rating) {
        super(context);
        this.context = context;
        this.rating = rating;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reported once per dialog instance, when it is first created.
        DeveloperFeatureHandler.sendStat("rating_dialog_shown", "IN_APP_EVENT");
        // requestWindowFeature has to run before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_rate_custom_dialog);

        submitButton = findViewById(R.id.tvSubmit);
        closeButton = findViewById(R.id.tvClose);
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);

        // Must follow the findViewById calls because showRating writes to those views; a preset of
        // 3, for example, colours stars one to three.
        showRating(rating);

        star1.setOnClickListener(this::selectStar1);
        star2.setOnClickListener(this::selectStar2);
        star3.setOnClickListener(this::selectStar3);
        star4.setOnClickListener(this::selectStar4);
        star5.setOnClickListener(this::selectStar5);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Scores outside 0 to 5 hit default and change nothing. For 0 submit is dimmed to 0.3 alpha
     * and the stars are left as they are; 1 to 5 colour that many stars from the left, grey the
     * rest and restore full alpha.
     */
    private void showRating(int rating) {
        switch (rating) {
            case 0:
                applyButtonState(0.3f, R.color.colorDialogShadow);
                break;

            case 1:
                setStarsRating1();
                applyButtonState(1.0f, R.color.colorDialogShadow);
                break;

            case 2:
                setStarsRating2();
                applyButtonState(1.0f, R.color.colorDialogShadow);
                break;

            case 3:
                setStarsRating3();
                applyButtonState(1.0f, R.color.colorDialogShadow);
                break;

            case 4:
                setStarsRating4();
                applyButtonState(1.0f, R.color.colorDialogShadow);
                break;

            case 5:
                setStarsRating5();
                applyButtonState(1.0f, R.color.colorDialogShadow);
                break;

            default:
                break;
        }
    }

    /**
     * The market: URI needs a store app to resolve it; when none does, ActivityNotFoundException
     * triggers the same package page over HTTP instead.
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

    private void selectStar1(View v) {
        rating = 1;
        showRating(1);
    }

    private void selectStar2(View v) {
        rating = 2;
        showRating(2);
    }

    private void selectStar3(View v) {
        rating = 3;
        showRating(3);
    }

    private void selectStar4(View v) {
        rating = 4;
        showRating(4);
    }

    private void selectStar5(View v) {
        rating = 5;
        showRating(5);
    }

    /**
     * alpha is an opacity from 0 to 1, so 0.3f leaves submit faint while no score is chosen.
     */
    private void applyButtonState(float alpha, int colorId) {
        submitButton.setAlpha(alpha);
        submitButton.setTextColor(context.getResources().getColor(colorId));
    }

    /**
     * Passing the current score lets the feedback dialog reopen this one with the same stars if
     * the user closes feedback.
     */
    private void showFeedbackDialog() {
        SendFeedBackDialog eFeedbackDialog = new SendFeedBackDialog(context, rating);
        eFeedbackDialog.setCallerContext(context);
        eFeedbackDialog.show();
    }

    /**
     * Each setStarsRatingN sets all five images, so moving from a higher score to a lower one
     * greys the stars above it.
     */
    private void setStarsRating5() {
        star1.setImageResource(R.drawable.ic_cr_star1_colored);
        star2.setImageResource(R.drawable.ic_cr_star2_colored);
        star3.setImageResource(R.drawable.ic_cr_star3_colored);
        star4.setImageResource(R.drawable.ic_cr_star4_colored);
        star5.setImageResource(R.drawable.ic_cr_star5_colored);
    }

    private void setStarsRating4() {
        star4.setImageResource(R.drawable.ic_cr_star4_colored);
        star3.setImageResource(R.drawable.ic_cr_star3_colored);
        star2.setImageResource(R.drawable.ic_cr_star2_colored);
        star1.setImageResource(R.drawable.ic_cr_star1_colored);
        star5.setImageResource(R.drawable.ic_cr_star5_gray);
    }

    private void setStarsRating1() {
        star1.setImageResource(R.drawable.ic_cr_star1_colored);
        star2.setImageResource(R.drawable.ic_cr_star2_gray);
        star3.setImageResource(R.drawable.ic_cr_star3_gray);
        star4.setImageResource(R.drawable.ic_cr_star4_gray);
        star5.setImageResource(R.drawable.ic_cr_star5_gray);
    }

    private void setStarsRating3() {
        star3.setImageResource(R.drawable.ic_cr_star3_colored);
        star2.setImageResource(R.drawable.ic_cr_star2_colored);
        star1.setImageResource(R.drawable.ic_cr_star1_colored);
        star4.setImageResource(R.drawable.ic_cr_star4_gray);
        star5.setImageResource(R.drawable.ic_cr_star5_gray);
    }

    private void setStarsRating2() {
        star2.setImageResource(R.drawable.ic_cr_star2_colored);
        star1.setImageResource(R.drawable.ic_cr_star1_colored);
        star3.setImageResource(R.drawable.ic_cr_star3_gray);
        star4.setImageResource(R.drawable.ic_cr_star4_gray);
        star5.setImageResource(R.drawable.ic_cr_star5_gray);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setCallerContext(Context context) {
        this.callerContext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                // A score of 0 means no star was tapped; the dialog stays open so the user can
                // pick one.
                if (rating == 0) {
                    Toast.makeText(context, "please enter valid rating", Toast.LENGTH_SHORT).show();
                } else if (rating > 3) {
                    DeveloperFeatureHandler.sendStat("click_rate_4_5_star", "IN_APP_EVENT");
                    FirebaseAnalytics.getInstance(context).logEvent("click_rate_4_5_star", null);
                    // set rated true
                    if (RatingHelper.isNetworkAvailable(context)) {
                        SharedPreferenceHelper.setRated(context, true);
                        openPlayStore();
                    } else {
                        Toast.makeText(context, "please check your network connectivity", Toast.LENGTH_SHORT).show();
                    }
                    this.dismiss();
                } else {
                    // Scores 1 to 3 go to the feedback form rather than the store, and the rated
                    // flag is left to that form.
                    DeveloperFeatureHandler.sendStat("click_rate_1_2_3_star", "IN_APP_EVENT");
                    FirebaseAnalytics.getInstance(context).logEvent("click_rate_1_2_3_star", null);
                    if (RatingHelper.isNetworkAvailable(context)) {
                        showFeedbackDialog();
                    } else {
                        Toast.makeText(context, "please check your network connectivity", Toast.LENGTH_SHORT).show();
                    }
                    this.dismiss();
                }
                break;
            case R.id.tvClose:
                // The listener fires only on close, never on submit.
                if (listener != null) {
                    listener.onConfirm();
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
