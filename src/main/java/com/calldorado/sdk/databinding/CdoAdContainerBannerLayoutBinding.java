/*
 * Inflates or wraps the banner ad container layout and checks that its adContainer child exists
 * before returning both views. Callers use inflate to build new views, or bind on a root that is
 * already inflated; either way bind does the lookup.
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

import com.calldorado.sdk.R;

/**
 * Holds the views of cdo_ad_container_banner_layout: the root and adContainer, which receives the ad view.
 */
public final class CdoAdContainerBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  private CdoAdContainerBannerLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CdoAdContainerBannerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CdoAdContainerBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false means parent supplies only layout params. Attaching
    // happens below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.cdo_ad_container_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CdoAdContainerBannerLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.adContainer;
    FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
    if (adContainer == null) {
      // The resource name turns the numeric ID into a readable name for the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the root of the layout to be a FrameLayout.
    return new CdoAdContainerBannerLayoutBinding((FrameLayout) rootView, adContainer);
  }
}
