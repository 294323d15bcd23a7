/*
 * Binds the audio settings screen. inflate loads activity_audio_settings_revamp and passes its
 * root to bind, which looks up 21 child views by id and keeps them as public final fields next to
 * the root. The views are a stereo check box, two groups of three quality radio buttons with a
 * matching text for each, five labels, the toolbar and a divider. bind can also be called on its
 * own on a view inflated elsewhere. A missing id stops binding with an exception, so a built
 * instance never holds a null view.
 */
package hr.dortera.android.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import callidentifier.record.voice.R;

public final class AudioSettingsBinding implements ViewBinding {
  /**
   * The inflated layout's top view. bind casts it to LinearLayout, so the layout's root must stay
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox stereoCheckBox;

  @NonNull
  public final LinearLayout encodingFormatLayout;

  /**
   * Bound to audioSettings_rb_accHighQuality. The acc and encoding button groups each hold three
   * buttons, and each button has a matching text field.
   */
  @NonNull
  public final RadioButton accHighQualityButton;

  @NonNull
  public final RadioButton accLowQualityButton;

  @NonNull
  public final RadioButton accMedQualityButton;

  @NonNull
  public final RadioButton encodingHighQualityButton;

  @NonNull
  public final RadioButton encodingHighestQualityButton;

  @NonNull
  public final RadioButton encodingLowQualityButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView accHighQualityText;

  @NonNull
  public final TextView accLowQualityText;

  @NonNull
  public final TextView accMedQualityText;

  @NonNull
  public final TextView encodingHighQualityText;

  @NonNull
  public final TextView encodingHighestQualityText;

  @NonNull
  public final TextView encodingLowQualityText;

  @NonNull
  public final TextView accSettingsLabel;

  @NonNull
  public final TextView advancedLabel;

  @NonNull
  public final TextView checkToEnableStereoLabel;

  @NonNull
  public final TextView encodingFormatLabel;

  @NonNull
  public final TextView stereoLabel;

  /**
   * Bound to the generic id R.id.view, not to an id named after this screen.
   */
  @NonNull
  public final View divider;

  private AudioSettingsBinding(@NonNull LinearLayout rootView, @NonNull CheckBox stereoCheckBox,
      @NonNull LinearLayout encodingFormatLayout, @NonNull RadioButton accHighQualityButton,
      @NonNull RadioButton accLowQualityButton, @NonNull RadioButton accMedQualityButton,
      @NonNull RadioButton encodingHighQualityButton,
      @NonNull RadioButton encodingHighestQualityButton,
      @NonNull RadioButton encodingLowQualityButton, @NonNull Toolbar toolbar,
      @NonNull TextView accHighQualityText, @NonNull TextView accLowQualityText,
      @NonNull TextView accMedQualityText, @NonNull TextView encodingHighQualityText,
      @NonNull TextView encodingHighestQualityText, @NonNull TextView encodingLowQualityText,
      @NonNull TextView accSettingsLabel, @NonNull TextView advancedLabel,
      @NonNull TextView checkToEnableStereoLabel, @NonNull TextView encodingFormatLabel,
      @NonNull TextView stereoLabel, @NonNull View divider) {
    this.rootView = rootView;
    this.stereoCheckBox = stereoCheckBox;
    this.encodingFormatLayout = encodingFormatLayout;
    this.accHighQualityButton = accHighQualityButton;
    this.accLowQualityButton = accLowQualityButton;
    this.accMedQualityButton = accMedQualityButton;
    this.encodingHighQualityButton = encodingHighQualityButton;
    this.encodingHighestQualityButton = encodingHighestQualityButton;
    this.encodingLowQualityButton = encodingLowQualityButton;
    this.toolbar = toolbar;
    this.accHighQualityText = accHighQualityText;
    this.accLowQualityText = accLowQualityText;
    this.accMedQualityText = accMedQualityText;
    this.encodingHighQualityText = encodingHighQualityText;
    this.encodingHighestQualityText = encodingHighestQualityText;
    this.encodingLowQualityText = encodingLowQualityText;
    this.accSettingsLabel = accSettingsLabel;
    this.advancedLabel = advancedLabel;
    this.checkToEnableStereoLabel = checkToEnableStereoLabel;
    this.encodingFormatLabel = encodingFormatLabel;
    this.stereoLabel = stereoLabel;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is inflated without a parent's layout params and is left
   * unattached.
   */
  @NonNull
  public static AudioSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout's own root, which
    // bind needs; inflating attached would return the parent instead. The parent still supplies
    // layout params. Passing attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_audio_settings_revamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // id always holds the last id tried, so after a break it names the view that came back null. A
    // successful run returns from inside the block and never reaches the error lines.
    missingId: {
      // Lookups run in a fixed order and stop at the first failure. If both the check box and the
      // toolbar are missing, only audioSettings_cb_stereo is reported.
      id = R.id.audioSettings_cb_stereo;
      CheckBox stereoCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (stereoCheckBox == null) {
        break missingId;
      }

      id = R.id.audioSettings_lin_encodingFormat;
      LinearLayout encodingFormatLayout = ViewBindings.findChildViewById(rootView, id);
      if (encodingFormatLayout == null) {
        break missingId;
      }

      // The acc buttons are looked up High, Low, Med, which is also their constructor order; the
      // encoding buttons after them go High, Highest, Low.
      id = R.id.audioSettings_rb_accHighQuality;
      RadioButton accHighQualityButton = ViewBindings.findChildViewById(rootView, id);
      if (accHighQualityButton == null) {
        break missingId;
      }

      id = R.id.audioSettings_rb_accLowQuality;
      RadioButton accLowQualityButton = ViewBindings.findChildViewById(rootView, id);
      if (accLowQualityButton == null) {
        break missingId;
      }

      id = R.id.audioSettings_rb_accMedQuality;
      RadioButton accMedQualityButton = ViewBindings.findChildViewById(rootView, id);
      if (accMedQualityButton == null) {
        break missingId;
      }

      id = R.id.audioSettings_rb_encodingHighQuality;
      RadioButton encodingHighQualityButton = ViewBindings.findChildViewById(rootView, id);
      if (encodingHighQualityButton == null) {
        break missingId;
      }

      id = R.id.audioSettings_rb_encodingHighestQuality;
      RadioButton encodingHighestQualityButton = ViewBindings.findChildViewById(rootView, id);
      if (encodingHighestQualityButton == null) {
        break missingId;
      }

      id = R.id.audioSettings_rb_encodingLowQuality;
      RadioButton encodingLowQualityButton = ViewBindings.findChildViewById(rootView, id);
      if (encodingLowQualityButton == null) {
        break missingId;
      }

      id = R.id.audioSettings_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Six text lookups follow the six buttons, in the same order: acc first, then encoding.
      id = R.id.audioSettings_tv_accHighQuality;
      TextView accHighQualityText = ViewBindings.findChildViewById(rootView, id);
      if (accHighQualityText == null) {
        break missingId;
      }

      id = R.id.audioSettings_tv_accLowQuality;
      TextView accLowQualityText = ViewBindings.findChildViewById(rootView, id);
      if (accLowQualityText == null) {
        break missingId;
      }

      id = R.id.audioSettings_tv_accMedQuality;
      TextView accMedQualityText = ViewBindings.findChildViewById(rootView, id);
      if (accMedQualityText == null) {
        break missingId;
      }

      id = R.id.audioSettings_tv_encodingHighQuality;
      TextView encodingHighQualityText = ViewBindings.findChildViewById(rootView, id);
      if (encodingHighQualityText == null) {
        break missingId;
      }

      id = R.id.audioSettings_tv_encodingHighestQuality;
      TextView encodingHighestQualityText = ViewBindings.findChildViewById(rootView, id);
      if (encodingHighestQualityText == null) {
        break missingId;
      }

      id = R.id.audioSettings_tv_encodingLowQuality;
      TextView encodingLowQualityText = ViewBindings.findChildViewById(rootView, id);
      if (encodingLowQualityText == null) {
        break missingId;
      }

      // The labels come after all button texts, so a missing label is reported only if every
      // earlier view was found.
      id = R.id.audioSettings_tv_labelAccSettings;
      TextView accSettingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (accSettingsLabel == null) {
        break missingId;
      }

      id = R.id.audioSettings_tv_labelAdvanced;
      TextView advancedLabel = ViewBindings.findChildViewById(rootView, id);
      if (advancedLabel == null) {
        break missingId;
      }

      id = R.id.audioSettings_tv_labelCheckToEnableStereo;
      TextView checkToEnableStereoLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkToEnableStereoLabel == null) {
        break missingId;
      }

      id = R.id.audioSettings_tv_labelEncodingFormat;
      TextView encodingFormatLabel = ViewBindings.findChildViewById(rootView, id);
      if (encodingFormatLabel == null) {
        break missingId;
      }

      id = R.id.audioSettings_tv_labelStereo;
      TextView stereoLabel = ViewBindings.findChildViewById(rootView, id);
      if (stereoLabel == null) {
        break missingId;
      }

      id = R.id.view;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root isn't a LinearLayout. Arguments are
      // positional and many share a type, so swapping two TextViews or RadioButtons here compiles
      // yet binds each field to the other view.
      return new AudioSettingsBinding((LinearLayout) rootView, stereoCheckBox, encodingFormatLayout,
          accHighQualityButton, accLowQualityButton, accMedQualityButton,
          encodingHighQualityButton, encodingHighestQualityButton, encodingLowQualityButton, toolbar,
          accHighQualityText, accLowQualityText, accMedQualityText, encodingHighQualityText,
          encodingHighestQualityText, encodingLowQualityText, accSettingsLabel, advancedLabel,
          checkToEnableStereoLabel, encodingFormatLabel, stereoLabel, divider);
    }
    // Reached only by a break. getResourceName turns the failing id into its package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException. When the toolbar lookup failed, for example, the message
    // ends in id/audioSettings_toolbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
