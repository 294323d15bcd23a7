/*
 * Binds the recordings settings screen. inflate loads activity_recordings_settings_revamp, and
 * bind looks up six child views beneath the LinearLayout root: a location layout, a name field,
 * the toolbar and three texts. A missing id stops binding with NullPointerException, so a built
 * instance holds no null view.
 */
package hr.dortera.android.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import callidentifier.record.voice.R;

public final class RecordingsSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView saveText;

  /**
   * Bound to the generic id textView13, which is the last lookup in bind.
   */
  @NonNull
  public final TextView headerText;

  private RecordingsSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout locationLayout, @NonNull EditText nameEditText,
      @NonNull Toolbar toolbar, @NonNull TextView locationText, @NonNull TextView saveText,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.locationLayout = locationLayout;
    this.nameEditText = nameEditText;
    this.toolbar = toolbar;
    this.locationText = locationText;
    this.saveText = saveText;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is inflated and bound without being attached.
   */
  @NonNull
  public static RecordingsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root that bind expects.
    // Attaching is done by addView, which throws NullPointerException if attachToParent is true
    // but parent is null.
    View root = inflater.inflate(R.layout.activity_recordings_settings_revamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingsSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // id is set before each lookup, so after a break it still names the view that came back null.
    // A successful run returns from inside the block.
    missingId: {
      id = R.id.recordings_settings_constraint_location;
      ConstraintLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.recordings_settings_et_name;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.recordings_settings_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.recordings_settings_tv_location;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.recordings_settings_tv_save;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. locationText, saveText and
      // headerText share a type, so their argument order must match the constructor.
      return new RecordingsSettingsBinding((LinearLayout) rootView, locationLayout, nameEditText,
          toolbar, locationText, saveText, headerText);
    }
    // getResourceName gives the package:type/entry form, for example a name ending in
    // id/recordings_settings_tv_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
