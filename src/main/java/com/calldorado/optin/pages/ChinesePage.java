/*
 * Opt-in page asking the user to allow autostart on devices that need it, using the limit-data
 * layout. initViews gets the AutoStartHelper before anything reads it, builds a vendor-specific
 * description, applies the configured texts and colours, and logs that the page was shown. Tapping
 * the button clears the configured chinese-first flag, marks the page completed, opens the vendor
 * autostart screen or the app settings, and moves the activity to its next page. Back only flags
 * the activity as back-pressed while no request has been made.
 */
package com.calldorado.optin.pages;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.calldorado.optin.AutoStartHelper;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinConfig;
import com.calldorado.optin.OptinLauncher;
import com.calldorado.optin.OptinListener;
import com.calldorado.optin.OptinStats;
import com.calldorado.optin.OptinUtils;
import com.calldorado.optin.R;
import com.calldorado.optin.databinding.CpraLimitDataBinding;

public class ChinesePage extends BasePage {

    public static final String pageName = "ChinesePage";
    private CpraLimitDataBinding viewBinding;
    /**
     * Assigned in initViews; updateDescription and startPermissionFlow both use it, so neither can
     * run before the view is set up.
     */
    AutoStartHelper permissionManager;
    /**
     * Becomes true once the button is tapped, and from then on back presses are no longer reported
     * to the activity.
     */
    private boolean optimizationRequested = false;

    public static ChinesePage newInstance() {

        Bundle args = new Bundle();

        ChinesePage fragment = new ChinesePage();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestBatteryOptimization() {
        if (OptinLauncher.listener != null) {
            OptinLauncher.listener.onScreenChanged(OptinListener.OptinScreen.CHINESE_SCREEN);
        }
        // Clearing this flag makes ChinesePageHelper.shouldShow return false from then on, so the
        // page is not offered again.
        getConfig().setOptinCtaChineseFirst(false);

        completed = true;
        optimizationRequested = true;
        OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_battery_optimized_requested");
        // Opens settings and advances the flow before the first-stat and notification events below
        // are sent.
        startPermissionFlow();

        // The first-time statistic is sent only while the opt-in as a whole should still be shown.
        if (canShowPage()) {
            getOptinActivity().sendFirstStat("optin_cta_chinese_first");
        }
        logOptinEvent("optin_notification_autostart_requested");
    }

    private void startPermissionFlow() {
        // Fall back to the app settings when the vendor autostart screen can't be opened
        if (!permissionManager.openAutoStartSettings(getOptinActivity())) {
            permissionManager.openAppSettings();
        }

        if (getOptinActivity() != null) {
            getOptinActivity().showNextPage();
        }
    }

    private void bindTexts() {
        viewBinding.titleText.setText(getString(R.string.autostart_permission_title));
        viewBinding.bodyText.setText(getString(R.string.autostart_permission_body));
        viewBinding.ctaButton.setText(getString(R.string.autostart_permission_button));
        viewBinding.headerText.setText(OptinConfig.getInstance(getContext()).getHeaderTextChinese());
    }

    private void updateDescription() {
        // Stays empty on devices matching none of the three vendor checks, so the body is blank
        // until applyTheme sets it.
        String description = "";

        if (permissionManager.isHuaweiOrHonor()) {
            viewBinding.titleText.setText(getString(R.string.autostart_permission_title));
            String stepFirst = getString(R.string.autostart_enable_step);
            // API 24 and later get the standard body and older versions the legacy body, each
            // followed by the enable step after a blank line.
            if (Build.VERSION.SDK_INT >= 24) {
                String secondBody = getString(R.string.autostart_permission_body);
                description = secondBody + "\n\n" + stepFirst;
            } else {
                String firstBody = getString(R.string.autostart_huawei_body_legacy);
                description = firstBody + "\n\n" + stepFirst;
            }
        } else if (permissionManager.isOppo()) {
            if (Build.VERSION.SDK_INT >= 24) {
                viewBinding.titleText.setText(getString(R.string.autostart_oppo_title));
            } else {
                viewBinding.titleText.setText(getString(R.string.autostart_oppo_title));
            }
            String stepFirst = getString(R.string.autostart_oppo_body);
            String stepSecond = getString(R.string.autostart_enable_step);
            description = stepFirst + "\n\n" + stepSecond;
        } else if (permissionManager.isXiaomi()) {
            viewBinding.titleText.setText(getString(R.string.autostart_xiaomi_title));
            String stepFirst = getString(R.string.autostart_xiaomi_body);
            String stepSecond = getString(R.string.autostart_enable_step);
            description = stepFirst + "\n\n" + stepSecond;
        }

        viewBinding.bodyText.setText(description);
    }

    public void applyTheme() {

        OptinConfig config = OptinConfig.getInstance(getContext());

        viewBinding.headerText.setTextColor(config.getHeaderColors().get(0));
        int c = config.getBodyTextColorMain();
        viewBinding.titleText.setTextColor(c);
        viewBinding.bodyText.setTextColor(c);
        viewBinding.ctaButton.setTextColor(config.getCtaTextColor());

        viewBinding.titleText.setText(config.getChinesePermissionTitle());
        viewBinding.bodyText.setText(config.getChinesePermissionBody());
        viewBinding.ctaButton.setText(config.getCtaButtonChineseText());
        viewBinding.headerText.setText(config.getHeaderTextChinese());
    }


    @Override
    public boolean onBackPressed() {
        // Only a back press made before the request is reported to the activity; the method
        // returns false in both cases.
        if (!optimizationRequested) {
            getOptinActivity().setBackPressed(true);
        }

        return false;
    }

    @Override
    protected void setBinding(Object binding) {
        if (binding instanceof CpraLimitDataBinding) {
            this.viewBinding = (CpraLimitDataBinding) binding;
        }
    }


    @Override
    protected void initViews(@NonNull View view) {
        Log.d(pageName, "layoutReady: ");

        // Recorded each time the view is initialised while the opt-in should still be shown.
        if (OptinUtils.shouldShowOptin(getOptinActivity())) {
            OptinStats.sendOptinStat(getOptinActivity(), "first_open_autorun");
        }
        viewBinding.ctaButton.setOnClickListener(this::onButtonClicked);

        // Must be obtained before updateDescription, which uses it to check the device vendor.
        permissionManager = AutoStartHelper.getInstance(getOptinActivity());
        updateDescription();

        setIconImage();
        bindTexts();

        applyTheme();
        setIconVisibility(View.VISIBLE);

        logOptinEvent("optin_notification_autostart_shown");
        sendAnalyticsEvent("optin_notification_autostart_shown_first");
    }

    private void onButtonClicked(View v) {
        requestBatteryOptimization();
    }

    private void setIconImage() {
        viewBinding.iconImage.setImageResource(R.drawable.ic_autostart);
    }

    private void setIconVisibility(int visibility) {
        viewBinding.iconImage.setVisibility(visibility);
    }

    @Override
    @CallSuper
    public boolean shouldShowPage(OptinActivity activity) {
        // The page appears only when the device needs the autostart permission and the
        // chinese-first flag is still set.
        return ChinesePageHelper.shouldShow(activity);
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
