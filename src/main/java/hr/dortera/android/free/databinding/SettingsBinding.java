/*
 * Binds the settings menu screen. inflate loads activity_settings_revamp, and bind looks up ten
 * child views beneath the LinearLayout root, keeping each as a public final field. Eight of them
 * are ConstraintLayout rows, for advanced, audio quality, call info, latest call, privacy, rate,
 * recordings and terms; the other two are an arrow image and the toolbar. bind also works on a
 * view inflated elsewhere, and any missing id stops binding with NullPointerException.
 */
package hr.dortera.android.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import callidentifier.record.voice.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to R.id.callInfoArrow; it is the only ImageView and the first lookup in bind.
   */
  @NonNull
  public final ImageView callInfoArrow;

  /**
   * Each row field is bound to a settings_ id: advancedSettings to settings_advanced,
   * callInfoSettings to settings_callInfoSettings, and so on.
   */
  @NonNull
  public final ConstraintLayout advancedSettings;

  @NonNull
  public final ConstraintLayout audioQualitySettings;

  @NonNull
  public final ConstraintLayout callInfoSettings;

  @NonNull
  public final ConstraintLayout latestCallSettings;

  @NonNull
  public final ConstraintLayout privacySettings;

  @NonNull
  public final ConstraintLayout rateSettings;

  @NonNull
  public final ConstraintLayout recordingsSettings;

  @NonNull
  public final ConstraintLayout termsSettings;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Eight ConstraintLayout parameters in a row share one type, so a swapped pair compiles and
   * binds rows to the wrong fields. bind passes them in the same order as its lookups.
   */
  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView callInfoArrow,
      @NonNull ConstraintLayout advancedSettings,
      @NonNull ConstraintLayout audioQualitySettings, @NonNull ConstraintLayout callInfoSettings,
      @NonNull ConstraintLayout latestCallSettings, @NonNull ConstraintLayout privacySettings,
      @NonNull ConstraintLayout rateSettings, @NonNull ConstraintLayout recordingsSettings,
      @NonNull ConstraintLayout termsSettings, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.callInfoArrow = callInfoArrow;
    this.advancedSettings = advancedSettings;
    this.audioQualitySettings = audioQualitySettings;
    this.callInfoSettings = callInfoSettings;
    this.latestCallSettings = latestCallSettings;
    this.privacySettings = privacySettings;
    this.rateSettings = rateSettings;
    this.recordingsSettings = recordingsSettings;
    this.termsSettings = termsSettings;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and leaves the root unattached.
   */
  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind receives the layout root rather than the parent.
    // addView then attaches it when asked, and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_settings_revamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // id always holds the id of the lookup in progress. Because success returns from inside the
    // block, the error lines run only after a break.
    missingId: {
      id = R.id.callInfoArrow;
      ImageView callInfoArrow = ViewBindings.findChildViewById(rootView, id);
      if (callInfoArrow == null) {
        break missingId;
      }

      // The rows are looked up in alphabetical order of their ids. If settings_privacy and
      // settings_terms are both missing, only privacy is reported.
      id = R.id.settings_advanced;
      ConstraintLayout advancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettings == null) {
        break missingId;
      }

      id = R.id.settings_audioQuality;
      ConstraintLayout audioQualitySettings = ViewBindings.findChildViewById(rootView, id);
      if (audioQualitySettings == null) {
        break missingId;
      }

      id = R.id.settings_callInfoSettings;
      ConstraintLayout callInfoSettings = ViewBindings.findChildViewById(rootView, id);
      if (callInfoSettings == null) {
        break missingId;
      }

      id = R.id.settings_latestCall;
      ConstraintLayout latestCallSettings = ViewBindings.findChildViewById(rootView, id);
      if (latestCallSettings == null) {
        break missingId;
      }

      id = R.id.settings_privacy;
      ConstraintLayout privacySettings = ViewBindings.findChildViewById(rootView, id);
      if (privacySettings == null) {
        break missingId;
      }

      id = R.id.settings_rate;
      ConstraintLayout rateSettings = ViewBindings.findChildViewById(rootView, id);
      if (rateSettings == null) {
        break missingId;
      }

      id = R.id.settings_recordings;
      ConstraintLayout recordingsSettings = ViewBindings.findChildViewById(rootView, id);
      if (recordingsSettings == null) {
        break missingId;
      }

      id = R.id.settings_terms;
      ConstraintLayout termsSettings = ViewBindings.findChildViewById(rootView, id);
      if (termsSettings == null) {
        break missingId;
      }

      id = R.id.settings_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of activity_settings_revamp is not a LinearLayout.
      return new SettingsBinding((LinearLayout) rootView, callInfoArrow, advancedSettings,
          audioQualitySettings, callInfoSettings, latestCallSettings, privacySettings, rateSettings,
          recordingsSettings, termsSettings, toolbar);
    }
    // The message names the failing view in package:type/entry form, for example one ending in
    // id/settings_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
