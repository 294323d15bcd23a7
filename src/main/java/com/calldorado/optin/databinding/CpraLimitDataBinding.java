package com.calldorado.optin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calldorado.optin.R;
import com.calldorado.optin.progressbar.StateProgressBar;

/**
 * Data-binding base for the one-step pages and the regulation screens. Two layouts bind to it:
 * cpra_limit_data (CpraLimitDataBindingImpl: the regulation views and a page section with
 * headerText/titleText/bodyText/ctaButton/iconImage) and g (CpraLimitDataBindingGImpl: a page with
 * the views h/k/l/m/n). In both, h/k/l/m/n and headerText/bodyText/titleText/ctaButton/iconImage
 * name the same header, body, title, button and icon views; the regulation views are null in g.
 */
public abstract class CpraLimitDataBinding extends ViewDataBinding {
    @Nullable
    public final LinearLayout cpraRoot;

    @Nullable
    public final TextView h1;

    @Nullable
    public final TextView ccpaTextView1;

    @Nullable
    public final TextView switchText;

    @Nullable
    public final LinearLayout ccpaLayout1;

    @Nullable
    public final LinearLayout addLaterLayout;

    @Nullable
    public final CpraSwitchLayoutBinding switchLayout1;

    @NonNull
    public final Button ctaButton;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final StateProgressBar progressBar;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView headerText;

    /** Header text (same view as headerText). */
    @NonNull
    public final TextView h;

    /** Body text (same view as bodyText). */
    @NonNull
    public final TextView k;

    /** Title text (same view as titleText). */
    @NonNull
    public final TextView l;

    /** Call-to-action button (same view as ctaButton). */
    @NonNull
    public final Button m;

    /** Page icon (same view as iconImage). */
    @NonNull
    public final ImageView n;

    protected CpraLimitDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout cpraRoot, TextView h1, TextView ccpaTextView1, TextView switchText,
            LinearLayout ccpaLayout1, LinearLayout addLaterLayout, CpraSwitchLayoutBinding switchLayout1,
            Button ctaButton, ImageView iconImage, StateProgressBar progressBar, TextView bodyText,
            TextView titleText, TextView headerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cpraRoot = cpraRoot;
        this.h1 = h1;
        this.ccpaTextView1 = ccpaTextView1;
        this.switchText = switchText;
        this.ccpaLayout1 = ccpaLayout1;
        this.addLaterLayout = addLaterLayout;
        this.switchLayout1 = switchLayout1;
        this.ctaButton = ctaButton;
        this.iconImage = iconImage;
        this.progressBar = progressBar;
        this.bodyText = bodyText;
        this.titleText = titleText;
        this.headerText = headerText;
        this.h = headerText;
        this.k = bodyText;
        this.l = titleText;
        this.m = ctaButton;
        this.n = iconImage;
    }

    @NonNull
    public static CpraLimitDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CpraLimitDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CpraLimitDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CpraLimitDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.<CpraLimitDataBinding>inflateInternal(inflater, R.layout.cpra_limit_data, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static CpraLimitDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<CpraLimitDataBinding>inflateInternal(inflater, R.layout.cpra_limit_data, null, false, component);
    }

    @Deprecated
    public static CpraLimitDataBinding bind(@NonNull View view, @Nullable Object component) {
        return (CpraLimitDataBinding) bind(component, view, R.layout.cpra_limit_data);
    }
}
