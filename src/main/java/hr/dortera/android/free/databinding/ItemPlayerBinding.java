/*
 * Binds one player list item layout. inflate creates item_player, and bind finds the type icon,
 * the selection checkbox, the date, name, size and time texts and an inner ConstraintLayout, then
 * builds the binding. Any missing view stops binding with a NullPointerException naming its id.
 */
package hr.dortera.android.free.databinding;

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

import callidentifier.record.voice.R;

public final class ItemPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView audioType;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout logoLayout;

  @NonNull
  public final ImageView selectedCheckbox;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView timeText;

  private ItemPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView audioType,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout logoLayout,
      @NonNull ImageView selectedCheckbox, @NonNull TextView dateText, @NonNull TextView nameText,
      @NonNull TextView sizeText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.audioType = audioType;
    this.container = container;
    this.logoLayout = logoLayout;
    this.selectedCheckbox = selectedCheckbox;
    this.dateText = dateText;
    this.nameText = nameText;
    this.sizeText = sizeText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated unattached and added by hand when attachToParent is true, which needs a
    // non-null parent; bind always gets the item's own root.
    View root = inflater.inflate(R.layout.item_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id of the first view that
    // was not found.
    missingId: {
      id = R.id.audioType;
      ImageView audioType = ViewBindings.findChildViewById(rootView, id);
      if (audioType == null) {
        break missingId;
      }

      // The child found under logoCl is stored as container.
      id = R.id.logoCl;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // logoLayout is the root itself rather than a lookup, so it cannot be missing and id is left
      // unchanged here.
      ConstraintLayout logoLayout = (ConstraintLayout) rootView;

      id = R.id.player_cb_selected;
      ImageView selectedCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectedCheckbox == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.textViewSize;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.textViewtime;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException for any other root
      // type.
      return new ItemPlayerBinding((ConstraintLayout) rootView, audioType, container, logoLayout,
          selectedCheckbox, dateText, nameText, sizeText, timeText);
    }
    // For example, with no view under textViewDate the block exits at that check, and the message
    // ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
