package callidentifier.record.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds one player list item. The container field and the root field refer to the same
 * ConstraintLayout object.
 */
public final class ItemPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView artwork;

    @NonNull
    public final ConstraintLayout indicator;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView index;

    @NonNull
    public final TextView title;

    private ItemPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView artwork,
                              @NonNull ConstraintLayout indicator, @NonNull ConstraintLayout container,
                              @NonNull ImageView playIcon, @NonNull TextView dateText,
                              @NonNull TextView durationText, @NonNull TextView index, @NonNull TextView title) {
        this.rootView = rootView;
        this.artwork = artwork;
        this.indicator = indicator;
        this.container = container;
        this.playIcon = playIcon;
        this.dateText = dateText;
        this.durationText = durationText;
        this.index = index;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, then adds to parent only when asked. Parent must be non-null in that
     * case.
     */
    @NonNull
    public static ItemPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131558623, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Finds each child in order and throws naming the first missing ID. Unlike the other children,
     * container needs no lookup.
     */
    @NonNull
    public static ItemPlayerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131362010;
            ImageView artwork = (ImageView) ViewBindings.findChildViewById(rootView, 2131362010);
            if (artwork == null) {
                break missingId;
            }

            id = 2131362698;
            ConstraintLayout indicator = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362698);
            if (indicator == null) {
                break missingId;
            }

            // the root layout doubles as the item container
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The root cast has already run, so a root of another type throws ClassCastException
            // even when a later child is missing.
            id = 2131362935;
            ImageView playIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131362935);
            if (playIcon == null) {
                break missingId;
            }

            id = 2131363148;
            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, 2131363148);
            if (dateText == null) {
                break missingId;
            }

            id = 2131363150;
            TextView durationText = (TextView) ViewBindings.findChildViewById(rootView, 2131363150);
            if (durationText == null) {
                break missingId;
            }

            id = 2131363153;
            TextView index = (TextView) ViewBindings.findChildViewById(rootView, 2131363153);
            if (index == null) {
                break missingId;
            }

            id = 2131363156;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, 2131363156);
            if (title == null) {
                break missingId;
            }

            // Passing container twice makes getRoot and the container field return the same
            // object.
            return new ItemPlayerBinding(container, artwork, indicator, container, playIcon, dateText,
                    durationText, index, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
