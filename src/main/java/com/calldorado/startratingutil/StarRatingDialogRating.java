/*
 * Lets the user pick a star count and reacts to each change with tinted stars, an emoji, an icon
 * and a matching detail line. The user then either goes to the app's Play Store page or closes the
 * dialog. onCreate inflates the layout, and setupViews binds the views, tints two star layers and
 * picks a title from ratingLevel. onRatingChanged records the latest value in the rating field,
 * which the rate click later hands to the listener. The listener is optional: the two-argument
 * constructor leaves it null, and every callback is skipped.
 */
package com.calldorado.startratingutil;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Dialog for the app to rate
 */
public class StarRatingDialogRating extends AppCompatDialog implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    RatingBar ratingBar;
    ImageView emojiImage;
    TextView detailText;
    TextView titleText;
    ImageView iconImage;
    Button rateButton;
    Button laterButton;
    /**
     * Kept from ratingBar so onRatingChanged can retint individual layers without looking the
     * drawable up again.
     */
    LayerDrawable ratingDrawable;
    StartRatingDialog.StartRatingListener listener;
    /**
     * Latest value from onRatingChanged; it stays 0 if the user taps rate without touching the
     * bar.
     */
    float rating;
    int ratingLevel;
    private Context context;

    public StarRatingDialogRating(Context context, int ratingLevel, StartRatingDialog.StartRatingListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.ratingLevel = ratingLevel;
    }

    /**
     * Leaves listener null, so no callback fires from this dialog.
     */
    public StarRatingDialogRating(Context context, int ratingLevel) {
        super(context);
        this.context = context;
        this.ratingLevel = ratingLevel;
    }

    /**
     * Sets up views and click listeners
     */
    private void setupViews() {
        ratingBar = findViewById(R.id.q);
        ratingBar.setOnRatingBarChangeListener(this);

        rateButton = findViewById(R.id.n);
        rateButton.setOnClickListener(this);

        laterButton = findViewById(R.id.m);
        laterButton.setOnClickListener(this);

        detailText = findViewById(R.id.r);
        iconImage = findViewById(R.id.o);
        emojiImage = findViewById(R.id.p);

        titleText = findViewById(R.id.s);

        // At setup, layer 0 and layer 1 get fixed colors; onRatingChanged later retints layers 1
        // and 2 for each whole-star value.
        ratingDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        ratingDrawable.getDrawable(0).setColorFilter(Color.parseColor("#c4c4c4"), PorterDuff.Mode.SRC_ATOP);
        ratingDrawable.getDrawable(1).setColorFilter(Color.parseColor("#635c31"), PorterDuff.Mode.SRC_ATOP);

        // Same ratingLevel values as the other dialogs, each picking its own title; any other
        // value keeps the layout's title.
        if (ratingLevel == 70) {
            titleText.setText(R.string.U);
        } else if (ratingLevel == 56) {
            titleText.setText(R.string.O);
        } else if (ratingLevel == 42) {
            titleText.setText(R.string.C);
        } else if (ratingLevel == 28) {
            titleText.setText(R.string.q);
        } else if (ratingLevel == 14) {
            titleText.setText(R.string.e);
        } else if (ratingLevel == 8) {
            titleText.setText(R.string.a0);
        } else if (ratingLevel == 4) {
            titleText.setText(R.string.I);
        } else if (ratingLevel == 2) {
            titleText.setText(R.string.w);
        } else if (ratingLevel == 1) {
            titleText.setText(R.string.k);
        }


    }

    /**
     * Opens play store page for app.
     *
     * @param context Context
     */
    private void openPlayStore(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // Reached when no installed app handles the market Uri; a short toast replaces the
            // store page.
            Toast.makeText(context, "Couldn't find PlayStore on this device", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener first gets the stored rating and then onRateClicked. The dialog is
        // dismissed before the store opens, which uses the context kept from the constructor.
        if (id == R.id.n) {
            if (listener != null) {
                listener.onRatingSelected(rating);
            }
            if (listener != null) {
                listener.onRateClicked();
            }
            dismiss();
            openPlayStore(context);
        } else if (id == R.id.m) {
            // This branch reports onRatingCancelled and closes without opening the store.
            if (listener != null) {
                listener.onRatingCancelled();
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupViews must run after setContentView so that findViewById can locate the inflated
        // views.
        setContentView(R.layout.c);
        setupViews();
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Stored before the branches, so a fractional value, if the bar allows one, matches no
        // branch and keeps the previous look, yet still becomes the rating reported on the rate
        // click.
        this.rating = rating;

        // 0 hides the icon and detail line and shows its own emoji, but it does not retint, so the
        // stars keep the tint of the previous value.
        if (rating == 0) {
            emojiImage.setImageDrawable(context.getResources().getDrawable(R.drawable.f));
            iconImage.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
        } else if (rating == 1) {
            ratingDrawable.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.a), PorterDuff.Mode.SRC_ATOP);
            ratingDrawable.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.a), PorterDuff.Mode.SRC_ATOP);

            emojiImage.setImageDrawable(context.getResources().getDrawable(R.drawable.g));
            iconImage.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            detailText.setText(R.string.c0);
            iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.a));
        } else if (rating == 2) {
            ratingDrawable.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.b), PorterDuff.Mode.SRC_ATOP);
            ratingDrawable.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.b), PorterDuff.Mode.SRC_ATOP);

            emojiImage.setImageDrawable(context.getResources().getDrawable(R.drawable.h));
            iconImage.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            detailText.setText(R.string.d0);
            iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.e));
        } else if (rating == 3) {
            ratingDrawable.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.c), PorterDuff.Mode.SRC_ATOP);
            ratingDrawable.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.c), PorterDuff.Mode.SRC_ATOP);

            emojiImage.setImageDrawable(context.getResources().getDrawable(R.drawable.i));
            iconImage.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            detailText.setText(R.string.e0);
            iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.c));
        } else if (rating == 4) {
            ratingDrawable.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.d), PorterDuff.Mode.SRC_ATOP);
            ratingDrawable.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.d), PorterDuff.Mode.SRC_ATOP);

            emojiImage.setImageDrawable(context.getResources().getDrawable(R.drawable.j));
            iconImage.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            detailText.setText(R.string.f0);
            iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.d));
        } else if (rating == 5) {
            ratingDrawable.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.e), PorterDuff.Mode.SRC_ATOP);
            ratingDrawable.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.e), PorterDuff.Mode.SRC_ATOP);

            emojiImage.setImageDrawable(context.getResources().getDrawable(R.drawable.k));
            iconImage.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            detailText.setText(R.string.g0);
            iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.b));
        }
    }
}
