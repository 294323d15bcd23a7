/*
 * Exposes the welcome page's views to callers as final fields and offers static inflate and bind
 * entry points tied to layout optin_permissions_page. Subclass constructors supply the views
 * already cast; this base class stores them and aliases the button. The non-deprecated helpers
 * pass DataBindingUtil's default component to the deprecated overloads, which do the inflating or
 * binding through ViewDataBinding.
 */
package com.calldorado.optin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calldorado.optin.R;
import com.calldorado.optin.progressbar.StateProgressBar;

/**
 * Data-binding base for the welcome page, layout optin_permissions_page. ctaButton is the same
 * view as continueButton. View lookup happens in OptinPermissionsBindingImpl.
 */
public abstract class OptinPermissionsBinding extends ViewDataBinding {
    @NonNull
    public final TextView headerText;

    @NonNull
    public final StateProgressBar progressBar;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView introText;

    /** Carries an android:tag, which the page logs. */
    @NonNull
    public final TextView phoneTitle;

    @NonNull
    public final TextView phoneMoreInfo;

    @NonNull
    public final TextView contactsTitle;

    @NonNull
    public final TextView contactsMoreInfo;

    @NonNull
    public final TextView termsText;

    @NonNull
    public final TextView firstPrivacyChoice;

    @NonNull
    public final TextView secondPrivacyChoice;

    /**
     * Typed only as View, so callers cannot rely on a particular widget class.
     */
    @NonNull
    public final View progressView;

    @NonNull
    public final Button continueButton;

    /**
     * A second reference to continueButton, giving this binding the same ctaButton field name that
     * CpraLimitDataBinding has.
     */
    @NonNull
    public final Button ctaButton;

    /**
     * _localFieldCount is the number of observed fields; the Impl passes 0.
     */
    protected OptinPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView headerText, StateProgressBar progressBar, ImageView iconImage, TextView introText,
            TextView phoneTitle, TextView phoneMoreInfo, TextView contactsTitle, TextView contactsMoreInfo,
            TextView termsText, TextView firstPrivacyChoice, TextView secondPrivacyChoice, View progressView,
            Button continueButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.progressBar = progressBar;
        this.iconImage = iconImage;
        this.introText = introText;
        this.phoneTitle = phoneTitle;
        this.phoneMoreInfo = phoneMoreInfo;
        this.contactsTitle = contactsTitle;
        this.contactsMoreInfo = contactsMoreInfo;
        this.termsText = termsText;
        this.firstPrivacyChoice = firstPrivacyChoice;
        this.secondPrivacyChoice = secondPrivacyChoice;
        this.progressView = progressView;
        this.continueButton = continueButton;
        this.ctaButton = continueButton;
    }

    /**
     * Inflates a new page under parent, attaching it only when attachToParent is true.
     */
    @NonNull
    public static OptinPermissionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the root's layout params are not generated
     * from a parent.
     */
    @NonNull
    public static OptinPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated page; view must be the root of optin_permissions_page for the
     * mapper to choose OptinPermissionsBindingImpl.
     */
    public static OptinPermissionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OptinPermissionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // inflateInternal inflates the layout through DataBindingUtil, which picks the binding
        // class by layout id through DataBinderMapperImpl.
        return ViewDataBinding.<OptinPermissionsBinding>inflateInternal(inflater, R.layout.optin_permissions_page, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static OptinPermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<OptinPermissionsBinding>inflateInternal(inflater, R.layout.optin_permissions_page, null, false, component);
    }

    @Deprecated
    public static OptinPermissionsBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id is fixed, so the mapper returns an OptinPermissionsBindingImpl and the
        // cast holds.
        return (OptinPermissionsBinding) bind(component, view, R.layout.optin_permissions_page);
    }
}
