package callidentifier.record.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.applovin.mediation.adapters.facebook.R;

/**
 * Holds typed references to the record fragment's views, including the nested ad item's binding.
 * Fields are fixed once bind returns.
 */
public final class FragmentRecordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView deleteButton;

    @NonNull
    public final ImageView pauseButton;

    @NonNull
    public final ImageView recordButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final TextView timerText;

    @NonNull
    public final ItemMopubAdBinding adItem;

    @NonNull
    public final LinearLayout listContainer;

    private FragmentRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteButton,
                                  @NonNull ImageView pauseButton, @NonNull ImageView recordButton,
                                  @NonNull ProgressBar progressBar, @NonNull TextView dateText,
                                  @NonNull TextView sizeText, @NonNull TextView timerText,
                                  @NonNull ItemMopubAdBinding adItem, @NonNull LinearLayout listContainer) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.pauseButton = pauseButton;
        this.recordButton = recordButton;
        this.progressBar = progressBar;
        this.dateText = dateText;
        this.sizeText = sizeText;
        this.timerText = timerText;
        this.adItem = adItem;
        this.listContainer = listContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and attaches afterward only on request. A null parent with attachToParent
     * true fails in addView.
     */
    @NonNull
    public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131558598, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves children in declaration order and reports the first missing one. rootView must be a
     * LinearLayout for the final cast.
     */
    @NonNull
    public static FragmentRecordBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131362063;
            ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(rootView, 2131362063);
            if (deleteButton == null) {
                break missingId;
            }

            id = 2131362594;
            ImageView pauseButton = (ImageView) ViewBindings.findChildViewById(rootView, 2131362594);
            if (pauseButton == null) {
                break missingId;
            }

            id = 2131362598;
            ImageView recordButton = (ImageView) ViewBindings.findChildViewById(rootView, 2131362598);
            if (recordButton == null) {
                break missingId;
            }

            // This lookup uses the ID constant from the imported R class, with the same null check
            // as the literal IDs.
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131363135;
            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, 2131363135);
            if (dateText == null) {
                break missingId;
            }

            id = 2131363149;
            TextView sizeText = (TextView) ViewBindings.findChildViewById(rootView, 2131363149);
            if (sizeText == null) {
                break missingId;
            }

            id = 2131363154;
            TextView timerText = (TextView) ViewBindings.findChildViewById(rootView, 2131363154);
            if (timerText == null) {
                break missingId;
            }

            id = 2131363188;
            // The ad item is found as a plain View and handed to ItemMopubAdBinding.bind, which
            // checks its own children. A missing child there throws with that child's ID before
            // listContainer is ever looked up.
            View adView = ViewBindings.findChildViewById(rootView, 2131363188);
            if (adView == null) {
                break missingId;
            }
            ItemMopubAdBinding adItem = ItemMopubAdBinding.bind(adView);

            id = 2131363189;
            LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131363189);
            if (listContainer == null) {
                break missingId;
            }

            return new FragmentRecordBinding((LinearLayout) rootView, deleteButton, pauseButton, recordButton,
                    progressBar, dateText, sizeText, timerText, adItem, listContainer);
        }
        // id still holds the last ID tried, which is the missing one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
