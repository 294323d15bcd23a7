/*
 * Binds the ad placeholder layout's views to typed fields. bind finds the shimmer, divider, frame
 * container and placeholder text under the given root and keeps them together with the root cast
 * to ConstraintLayout. Every field is non-null, because bind throws instead of returning a partial
 * binding.
 */
package hr.dortera.android.free.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import callidentifier.record.voice.R;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class AdPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShimmerFrameLayout adPlaceholderShimmer;

  @NonNull
  public final View mopubAdDivider;

  @NonNull
  public final LinearLayout mopubAdFrameContainer;

  @NonNull
  public final TextView mopubAdTvPlaceholder;

  private AdPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerFrameLayout adPlaceholderShimmer, @NonNull View mopubAdDivider,
      @NonNull LinearLayout mopubAdFrameContainer, @NonNull TextView mopubAdTvPlaceholder) {
    this.rootView = rootView;
    this.adPlaceholderShimmer = adPlaceholderShimmer;
    this.mopubAdDivider = mopubAdDivider;
    this.mopubAdFrameContainer = mopubAdFrameContainer;
    this.mopubAdTvPlaceholder = mopubAdTvPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdPlaceholderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the id just tried,
    // so the exception below names the first missing view in lookup order. For example, a missing
    // shimmer reports the resource name of ad_placeholder_shimmer.
    missingId: {
      id = R.id.ad_placeholder_shimmer;
      ShimmerFrameLayout adPlaceholderShimmer = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholderShimmer == null) {
        break missingId;
      }

      id = R.id.mopubAd_divider;
      View mopubAdDivider = ViewBindings.findChildViewById(rootView, id);
      if (mopubAdDivider == null) {
        break missingId;
      }

      id = R.id.mopubAd_frame_container;
      LinearLayout mopubAdFrameContainer = ViewBindings.findChildViewById(rootView, id);
      if (mopubAdFrameContainer == null) {
        break missingId;
      }

      id = R.id.mopubAd_tv_placeholder;
      TextView mopubAdTvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (mopubAdTvPlaceholder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new AdPlaceholderBinding((ConstraintLayout) rootView, adPlaceholderShimmer,
          mopubAdDivider, mopubAdFrameContainer, mopubAdTvPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
