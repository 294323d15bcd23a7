package callidentifier.record.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the player fragment's views. Every field is resolved once in bind and
 * never reassigned.
 */
public final class FragmentPlayerBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ImageView fabPlayPause;

    @NonNull
    public final LinearLayout bottomPanel;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ConstraintLayout controls;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView elapsedTime;

    @NonNull
    public final TextView titleText;

    private FragmentPlayerBinding(@NonNull CoordinatorLayout rootView, @NonNull RecyclerView recyclerView,
                                  @NonNull ImageView fabPlayPause, @NonNull LinearLayout bottomPanel,
                                  @NonNull ProgressBar progressBar, @NonNull ConstraintLayout controls,
                                  @NonNull SeekBar seekBar, @NonNull TextView durationText,
                                  @NonNull TextView elapsedTime, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.fabPlayPause = fabPlayPause;
        this.bottomPanel = bottomPanel;
        this.progressBar = progressBar;
        this.controls = controls;
        this.seekBar = seekBar;
        this.durationText = durationText;
        this.elapsedTime = elapsedTime;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, so the parent only supplies layout params. Parent must be
     * non-null when attachToParent is true, or addView throws.
     */
    @NonNull
    public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131558597, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child under rootView in a fixed order and stops at the first absent
     * one, so only that view's ID is reported. rootView itself must be a CoordinatorLayout, or the
     * cast at construction throws ClassCastException.
     */
    @NonNull
    public static FragmentPlayerBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so breaking out of this block leaves id naming the
        // view that was not found.
        missingId: {
            id = 2131362250;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, 2131362250);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131362600;
            ImageView fabPlayPause = (ImageView) ViewBindings.findChildViewById(rootView, 2131362600);
            if (fabPlayPause == null) {
                break missingId;
            }

            id = 2131362648;
            LinearLayout bottomPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362648);
            if (bottomPanel == null) {
                break missingId;
            }

            id = 2131362694;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131362694);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131362936;
            ConstraintLayout controls = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362936);
            if (controls == null) {
                break missingId;
            }

            id = 2131363030;
            SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, 2131363030);
            if (seekBar == null) {
                break missingId;
            }

            id = 2131363131;
            TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, 2131363131);
            if (durationText == null) {
                break missingId;
            }

            id = 2131363133;
            TextView elapsedTime = (TextView) ViewBindings.findChildViewById(rootView, 2131363133);
            if (elapsedTime == null) {
                break missingId;
            }

            id = 2131363134;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131363134);
            if (titleText == null) {
                break missingId;
            }

            return new FragmentPlayerBinding((CoordinatorLayout) rootView, recyclerView, fabPlayPause, bottomPanel,
                    progressBar, controls, seekBar, durationText, elapsedTime, titleText);
        }
        // getResourceName turns the numeric ID into its full resource name for the message. An ID
        // the resources do not know makes it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
