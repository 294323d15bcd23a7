/*
 * Opt-in page that explains the contacts permission on the limit-data layout; its texts are set
 * from resources first and then replaced by configured ones. The button and back both complete the
 * step: the icon, button, body and title are hidden, the PageCallback is told the step is done,
 * and the page removes itself from the OptinActivity. It always reports that it should be shown.
 */
package com.calldorado.optin.pages;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinConfig;
import com.calldorado.optin.R;
import com.calldorado.optin.databinding.CpraLimitDataBinding;

public class OptinStepPage extends ListenerBasePage {

    public static final String pageName = "g";
    private CpraLimitDataBinding viewBinding;

    public static OptinStepPage newInstance() {
        Bundle args = new Bundle();
        OptinStepPage fragment = new OptinStepPage();
        fragment.setArguments(args);
        return fragment;
    }


    private void completeStep() {
        // Hides everything except the header text before notifying the listener; removePage needs
        // setActivity to have been called.
        setViewsVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onDone();
        }
        getOptinActivity().removePage(this);
    }

    private void bindTexts() {
        viewBinding.bodyText.setText(getString(R.string.contacts_permission_body));
        viewBinding.titleText.setText(getString(R.string.contacts_permission_title));
        viewBinding.headerText.setText(OptinConfig.getInstance(getContext()).getHeaderTextContacts());
    }

    private void setViewsVisibility(int visibility) {
        viewBinding.iconImage.setVisibility(visibility);
        viewBinding.ctaButton.setVisibility(visibility);
        viewBinding.bodyText.setVisibility(visibility);
        viewBinding.titleText.setVisibility(visibility);
    }

    public void applyTheme() {

        OptinConfig config = OptinConfig.getInstance(getContext());

        // Takes the first configured header colour, so an empty colour list throws.
        viewBinding.headerText.setTextColor(config.getHeaderColors().get(0));
        int c = config.getBodyTextColorMain();
        viewBinding.titleText.setTextColor(c);
        viewBinding.bodyText.setTextColor(c);
        viewBinding.ctaButton.setTextColor(config.getCtaTextColor());

        viewBinding.titleText.setText(config.getContactsPermissionTitle());
        viewBinding.bodyText.setText(config.getContactsPermissionBody());
        viewBinding.ctaButton.setText(config.getCtaButtonContactsText());
        viewBinding.headerText.setText(config.getHeaderTextContacts());
    }

    @Override
    protected void setBinding(Object binding) {
        if (binding instanceof CpraLimitDataBinding) {
            this.viewBinding = (CpraLimitDataBinding) binding;
        }
    }

    @Override
    protected void initViews(@NonNull View view) {
        viewBinding.ctaButton.setOnClickListener(this::onButtonClicked);
        // The header first shows the app-name text, and bindTexts and applyTheme below then
        // replace it with the configured header.
        viewBinding.headerText.setText(getText());
        this.initialized = true;
        bindTexts();
        setIconImage();
        applyTheme();
        setViewsVisibility(View.VISIBLE);
    }

    private void onButtonClicked(View v) {
        completeStep();
    }

    private void setIconImage() {
        viewBinding.iconImage.setImageResource(R.drawable.ic_contacts);
    }

    @Override
    @CallSuper
    public boolean shouldShowPage(OptinActivity activity) {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        completeStep();
        // Back never keeps the user on this page, because it completes the step the same way the
        // button does.
        return false;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cpra_limit_data;
    }
}
