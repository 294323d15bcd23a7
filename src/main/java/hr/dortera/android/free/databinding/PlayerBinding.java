/*
 * Binds the player fragment. inflate loads fragment_player, and bind looks up nine child views by
 * id beneath the CoordinatorLayout root, keeping each in a public final field. The views are a
 * list, a play image, a clickable layout, a loading spinner, a player layout, a seek bar and three
 * texts. There is no one-argument inflate here, so callers always pass the parent and say whether
 * to attach.
 */
package hr.dortera.android.free.databinding;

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

import callidentifier.record.voice.R;

public final class PlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to CoordinatorLayout, so fragment_player's top view
   * must be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView contentRecyclerView;

  @NonNull
  public final ImageView playImageView;

  @NonNull
  public final LinearLayout layoutToClick;

  /**
   * Bound to the id loading. Other fields' ids also differ from their names: playImageView uses
   * imageViewplay and counterTimerText uses textCounterTimer.
   */
  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView counterTimerText;

  @NonNull
  public final TextView finalTimeText;

  @NonNull
  public final TextView playingSongText;

  private PlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView contentRecyclerView, @NonNull ImageView playImageView,
      @NonNull LinearLayout layoutToClick, @NonNull ProgressBar loadingProgress,
      @NonNull ConstraintLayout playerLayout, @NonNull SeekBar seekBar,
      @NonNull TextView counterTimerText, @NonNull TextView finalTimeText,
      @NonNull TextView playingSongText) {
    this.rootView = rootView;
    this.contentRecyclerView = contentRecyclerView;
    this.playImageView = playImageView;
    this.layoutToClick = layoutToClick;
    this.loadingProgress = loadingProgress;
    this.playerLayout = playerLayout;
    this.seekBar = seekBar;
    this.counterTimerText = counterTimerText;
    this.finalTimeText = finalTimeText;
    this.playingSongText = playingSongText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout's own root reaches bind, then adds it to parent by hand. A
    // null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // The ids are tried in field order, from contentRv to textPlayingSong. id keeps the last one
    // tried, so a break reports the first missing view.
    missingId: {
      id = R.id.contentRv;
      RecyclerView contentRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contentRecyclerView == null) {
        break missingId;
      }

      id = R.id.imageViewplay;
      ImageView playImageView = ViewBindings.findChildViewById(rootView, id);
      if (playImageView == null) {
        break missingId;
      }

      id = R.id.layoutToClick;
      LinearLayout layoutToClick = ViewBindings.findChildViewById(rootView, id);
      if (layoutToClick == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.playerlayout;
      ConstraintLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      // The seek bar and the three texts are looked up after the five earlier views, so a missing
      // seekBar is reported only once those were all found.
      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.textCounterTimer;
      TextView counterTimerText = ViewBindings.findChildViewById(rootView, id);
      if (counterTimerText == null) {
        break missingId;
      }

      id = R.id.textFinalTime;
      TextView finalTimeText = ViewBindings.findChildViewById(rootView, id);
      if (finalTimeText == null) {
        break missingId;
      }

      id = R.id.textPlayingSong;
      TextView playingSongText = ViewBindings.findChildViewById(rootView, id);
      if (playingSongText == null) {
        break missingId;
      }

      // Arguments are positional. The three TextViews at the end share a type, so their order must
      // match the constructor or the fields silently swap views.
      return new PlayerBinding((CoordinatorLayout) rootView, contentRecyclerView, playImageView,
          layoutToClick, loadingProgress, playerLayout, seekBar, counterTimerText, finalTimeText,
          playingSongText);
    }
    // Reached only by a break. The message carries the full resource name, for example one ending
    // in id/seekBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
