/*
 * Binds the record screen layout. inflate creates the fragment_record view and hands it to bind,
 * which finds the stop button, microphone images, progress bar, three text views, the nested ad
 * placeholder and the ad container. The nested placeholder is wrapped in its own
 * AdPlaceholderBinding, so its views are checked during this bind as well. Every lookup must
 * succeed, or a NullPointerException naming the missing id is thrown.
 */
package hr.dortera.android.free.databinding;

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

import callidentifier.record.voice.R;

public final class FragmentRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonStop;

  @NonNull
  public final ImageView imageMicSmall;

  @NonNull
  public final ImageView imageViewMicBig;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textSec;

  @NonNull
  public final TextView textViewLeftTo;

  @NonNull
  public final TextView textViewState;

  /**
   * Holds the nested placeholder's binding rather than a plain view, so its shimmer and other
   * children are reached through it.
   */
  @NonNull
  public final AdPlaceholderBinding adView;

  @NonNull
  public final LinearLayout adContainer;

  private FragmentRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonStop,
      @NonNull ImageView imageMicSmall, @NonNull ImageView imageViewMicBig,
      @NonNull ProgressBar progressBar, @NonNull TextView textSec,
      @NonNull TextView textViewLeftTo, @NonNull TextView textViewState,
      @NonNull AdPlaceholderBinding adView, @NonNull LinearLayout adContainer) {
    this.rootView = rootView;
    this.buttonStop = buttonStop;
    this.imageMicSmall = imageMicSmall;
    this.imageViewMicBig = imageViewMicBig;
    this.progressBar = progressBar;
    this.textSec = textSec;
    this.textViewLeftTo = textViewLeftTo;
    this.textViewState = textViewState;
    this.adView = adView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand, so bind always receives the inflated
    // root rather than the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null; id then holds that view's id for the
    // message below.
    missingId: {
      id = R.id.buttonStop;
      ImageView buttonStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.imageMicSmall;
      ImageView imageMicSmall = ViewBindings.findChildViewById(rootView, id);
      if (imageMicSmall == null) {
        break missingId;
      }

      id = R.id.imageViewMicBig;
      ImageView imageViewMicBig = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMicBig == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textSec;
      TextView textSec = ViewBindings.findChildViewById(rootView, id);
      if (textSec == null) {
        break missingId;
      }

      id = R.id.textViewLeftTo;
      TextView textViewLeftTo = ViewBindings.findChildViewById(rootView, id);
      if (textViewLeftTo == null) {
        break missingId;
      }

      id = R.id.textViewState;
      TextView textViewState = ViewBindings.findChildViewById(rootView, id);
      if (textViewState == null) {
        break missingId;
      }

      id = R.id.themesPicker_adView;
      View adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }
      // If a view inside the placeholder is missing, AdPlaceholderBinding.bind throws with its own
      // id, and the ad container lookup never runs.
      AdPlaceholderBinding binding_adView = AdPlaceholderBinding.bind(adView);

      id = R.id.themesPicker_lin_adContainer;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a LinearLayout.
      return new FragmentRecordBinding((LinearLayout) rootView, buttonStop, imageMicSmall,
          imageViewMicBig, progressBar, textSec, textViewLeftTo, textViewState, binding_adView,
          adContainer);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
