/*
 * Inflates or wraps the date and time picker layout and binds seven required child views: four
 * plain views and three WheelPicker wheels. If any is missing, it throws a NullPointerException
 * that names the first one not found. inflate always ends in bind, which looks the views up in a
 * fixed order and builds the binding only when all of them are found.
 */
package com.calldorado.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.WheelPicker;
import com.calldorado.sdk.R;

/**
 * Holds the views of date_time_picker: the four coloured bands and the day, hour and minute
 * wheels.
 */
public final class DateTimePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  @NonNull
  public final View thirdView;

  @NonNull
  public final View fourthView;

  @NonNull
  public final WheelPicker firstWheel;

  @NonNull
  public final WheelPicker secondWheel;

  @NonNull
  public final WheelPicker thirdWheel;

  /**
   * The constructor is private, so bind is the only way in and every field it sets is known to be
   * non-null.
   */
  private DateTimePickerBinding(@NonNull FrameLayout rootView, @NonNull View firstView,
      @NonNull View secondView, @NonNull View thirdView, @NonNull View fourthView,
      @NonNull WheelPicker firstWheel, @NonNull WheelPicker secondWheel,
      @NonNull WheelPicker thirdWheel) {
    this.rootView = rootView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
    this.firstWheel = firstWheel;
    this.secondWheel = secondWheel;
    this.thirdWheel = thirdWheel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_time_picker, parent, false);
    // parent must be non-null when attachToParent is true. The inflater was told not to attach, so
    // the root is added here instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateTimePickerBinding bind(@NonNull View rootView) {
    // id always holds the ID of the most recent lookup, so after a break it names the view that
    // was missing.
    int id;
    // Each null result breaks out of this labelled block to the shared throw below. For example,
    // if firstView is found but secondView is not, the break happens with id set to
    // R.id.secondView, and the wheels are never looked up.
    missingId: {
      id = R.id.firstView;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = R.id.secondView;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      id = R.id.thirdView;
      View thirdView = ViewBindings.findChildViewById(rootView, id);
      if (thirdView == null) {
        break missingId;
      }

      id = R.id.fourthView;
      View fourthView = ViewBindings.findChildViewById(rootView, id);
      if (fourthView == null) {
        break missingId;
      }

      id = R.id.firstWheel;
      WheelPicker firstWheel = ViewBindings.findChildViewById(rootView, id);
      if (firstWheel == null) {
        break missingId;
      }

      id = R.id.secondWheel;
      WheelPicker secondWheel = ViewBindings.findChildViewById(rootView, id);
      if (secondWheel == null) {
        break missingId;
      }

      id = R.id.thirdWheel;
      WheelPicker thirdWheel = ViewBindings.findChildViewById(rootView, id);
      if (thirdWheel == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeeded; the root must be a FrameLayout or
      // the cast throws.
      return new DateTimePickerBinding((FrameLayout) rootView, firstView, secondView, thirdView,
          fourthView, firstWheel, secondWheel, thirdWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
