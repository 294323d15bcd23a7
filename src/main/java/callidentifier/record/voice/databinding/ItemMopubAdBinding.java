package callidentifier.record.voice.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binds the ad item's children. Instances come only from bind, from a view whose root is a
 * ConstraintLayout.
 */
public final class ItemMopubAdBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    @NonNull
    public final View adPlaceholder;

    @NonNull
    public final LinearLayout adContent;

    @NonNull
    public final TextView adTitle;

    private ItemMopubAdBinding(@NonNull ConstraintLayout rootView, @NonNull ShimmerFrameLayout shimmerLayout,
                               @NonNull View adPlaceholder, @NonNull LinearLayout adContent,
                               @NonNull TextView adTitle) {
        this.rootView = rootView;
        this.shimmerLayout = shimmerLayout;
        this.adPlaceholder = adPlaceholder;
        this.adContent = adContent;
        this.adTitle = adTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Checks the four children in order. The first one missing ends the search, and its ID is
     * named in the exception.
     */
    @NonNull
    public static ItemMopubAdBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131361891;
            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, 2131361891);
            if (shimmerLayout == null) {
                break missingId;
            }

            id = 2131362772;
            // Kept as a plain View, so any view type with this ID is accepted without a cast.
            View adPlaceholder = ViewBindings.findChildViewById(rootView, 2131362772);
            if (adPlaceholder == null) {
                break missingId;
            }

            id = 2131362773;
            LinearLayout adContent = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362773);
            if (adContent == null) {
                break missingId;
            }

            id = 2131362774;
            TextView adTitle = (TextView) ViewBindings.findChildViewById(rootView, 2131362774);
            if (adTitle == null) {
                break missingId;
            }

            return new ItemMopubAdBinding((ConstraintLayout) rootView, shimmerLayout, adPlaceholder, adContent,
                    adTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
