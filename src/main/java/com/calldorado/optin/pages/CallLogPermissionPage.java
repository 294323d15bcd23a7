/*
 * Opt-in page that explains the phone permission on the limit-data layout; its texts come first
 * from string resources and are then replaced by the configured texts in applyTheme. Pressing the
 * call-to-action button or back both finish the step: the icon is hidden, the PageCallback set
 * through ListenerBasePage is told the step is done, and the page removes itself from the
 * OptinActivity. The page always reports that it should be shown.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinConfig;
import com.calldorado.optin.OptinUtils;
import com.calldorado.optin.R;
import com.calldorado.optin.databinding.CpraLimitDataBinding;

public class CallLogPermissionPage extends ListenerBasePage {

    public static final String pageName = "i";
    private CpraLimitDataBinding viewBinding;

    public static CallLogPermissionPage newInstance() {
        Bundle args = new Bundle();
        CallLogPermissionPage fragment = new CallLogPermissionPage();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Needs setActivity to have been called, since removePage is invoked on the stored activity;
     * the listener is optional.
     */
    private void completeStep() {
        setIconVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onDone();
        }
        getOptinActivity().removePage(this);
    }

    private void bindTexts() {
        viewBinding.titleText.setText(getString(R.string.phone_permission_title));
        viewBinding.bodyText.setText(getString(R.string.phone_permission_body));
        viewBinding.headerText.setText(OptinConfig.getInstance(getContext()).getHeaderTextPhone());
    }

    public void applyTheme() {
        OptinConfig config = OptinConfig.getInstance(getContext());

        // Uses the first configured header colour, so the colour list must not be empty.
        viewBinding.headerText.setTextColor(config.getHeaderColors().get(0));
        int c = config.getBodyTextColorMain();
        viewBinding.titleText.setTextColor(c);
        viewBinding.bodyText.setTextColor(c);
        viewBinding.ctaButton.setTextColor(config.getCtaTextColor());
        // These configured texts are set after bindTexts has run, so configuration takes
        // precedence over the resource strings.
        viewBinding.titleText.setText(config.getPhonePermissionTitle());
        viewBinding.bodyText.setText(config.getPhonePermissionBody());
        viewBinding.ctaButton.setText(config.getCtaButtonPhoneText());
        viewBinding.headerText.setText(config.getHeaderTextPhone());
    }

    @Override
    protected void setBinding(Object binding) {
        // Any other binding type leaves viewBinding null, and initViews would then fail on its
        // first access.
        if (binding instanceof CpraLimitDataBinding) {
            this.viewBinding = (CpraLimitDataBinding) binding;
        }
    }

    @Override
    protected void initViews(@NonNull View view) {
        Log.d(pageName, "layoutReady: ");

        viewBinding.ctaButton.setOnClickListener(this::onButtonClicked);
        if (OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.READ_CALL_LOG)) {
            viewBinding.titleText.setText(getString(R.string.call_log_permission_title));

        }
        bindTexts();
        setIconImage();
        applyTheme();
        setIconVisibility(View.VISIBLE);
    }

    private void onButtonClicked(View v) {
        completeStep();
    }

    private void setIconImage() {
        viewBinding.iconImage.setImageResource(R.drawable.ic_phone);
    }

    private void setIconVisibility(int visibility) {
        viewBinding.iconImage.setVisibility(visibility);
    }

    @Override
    @CallSuper
    public boolean shouldShowPage(OptinActivity activity) {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        completeStep();
        // Back always finishes this step, exactly like the button, instead of leaving it pending.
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
