/*
 * Shows the notification opt-in screen and asks for POST_NOTIFICATIONS through an Activity Result
 * launcher when its button is tapped. The launcher and its callback are built in the constructor.
 * initViews loads OptinConfig and preferences, sends the shown stats, fills the views and attaches
 * the button, which calls requestNotificationPermission. onPermissionResult receives the
 * permission map, sends accepted, denied or never-ask stats and then moves to the next page unless
 * the activity is gone. The completed field is set true when the request launches and false when
 * the result arrives.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinConfig;
import com.calldorado.optin.OptinLauncher;
import com.calldorado.optin.OptinListener;
import com.calldorado.optin.OptinStats;
import com.calldorado.optin.OptinUtils;
import com.calldorado.optin.R;
import com.calldorado.optin.databinding.CpraLimitDataBinding;

import java.util.Map;
import java.util.Set;

public class NotificationPage extends BasePage {
    private CpraLimitDataBinding binding4;

    public static final String LOG_TAG = "NotificationPage";


    private SharedPreferences prefs;

    private OptinConfig settings;
    private ActivityResultCallback<Map<String, Boolean>> permissionCallback;
    private ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Registers the launcher during construction, before the fragment is created, as the Activity
     * Result API requires; registering once the fragment has started would throw.
     */
    public NotificationPage() {
        permissionCallback = map -> onPermissionResult(map);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissionCallback);
    }

    /**
     * The map's Boolean values are not read; each POST_NOTIFICATIONS entry is checked again with
     * checkSelfPermission. An empty map skips the loop and still advances the page.
     */
    private void onPermissionResult(Map<String, Boolean> map) {
        completed = false;
        if (getOptinActivity() == null) {
            return;
        }
        Set<Map.Entry<String, Boolean>> entrySet = map.entrySet();
        for (Map.Entry<String, Boolean> element : entrySet) {
            final String permission = element.getKey();
            // Only POST_NOTIFICATIONS entries are acted on; any other key is ignored.
            if (Manifest.permission.POST_NOTIFICATIONS.equals(permission)) {
                if (ContextCompat.checkSelfPermission(getOptinActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                    OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_notification_accepted");
                    logOptinEvent("optin_notification_notification_accepted");
                    sendAnalyticsEvent("optin_notification_notification_accepted_first");
                    getOptinActivity().logFirebaseEvent( "optin_permission_notification_accepted");
                    // Sends the first-CTA stat under the same key requestNotificationPermission
                    // uses, and marks that key viewed.
                    if (canShowPage() || OptinUtils.isEligibleForPrompt("optin_cta_notification_first", getOptinActivity())) {
                        getOptinActivity().sendFirstStat("optin_cta_notification_first");
                        getOptinActivity().logFirebaseEvent("optin_cta_notification_first");
                        settings.markScreenViewed("optin_cta_notification_first");
                    }
                    trackEvent(Manifest.permission.POST_NOTIFICATIONS, 0);
                } else {
                    // A showable rationale means a plain denial: the dismissal is stored under
                    // "LocationPage_android.permission.POST_NOTIFICATIONS", back press is flagged
                    // and trackEvent gets 1. Otherwise the denial counts as never ask again with
                    // code 2, while a grant uses 0.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_notification_denied");
                        logOptinEvent("optin_notification_notification_denied");
                        getConfig().setUserDismissed(LocationPage.class.getSimpleName() + "_" + Manifest.permission.POST_NOTIFICATIONS);
                        getOptinActivity().setBackPressed(true);
                        trackEvent(Manifest.permission.POST_NOTIFICATIONS, 1);
                    } else {
                        OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_notification_neverask");
                        logOptinEvent("optin_notification_phone_neverask");
                        trackEvent(Manifest.permission.POST_NOTIFICATIONS, 2);
                    }
                }
            }
        }

        // Runs for every result once the activity exists, whether the permission was granted or
        // denied.
        moveNext4(true);
    }


    /**
     * The animated flag is only logged.
     */
    private void moveNext4(boolean animated) {
        Log.d(LOG_TAG, "moveNext() animate = " + animated);
        layoutDirty = true;
        getOptinActivity().showNextPage();
    }

    public static NotificationPage newInstance() {
        Bundle args = new Bundle();
        NotificationPage fragment = new NotificationPage();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * launch returns at once and the answer comes later to onPermissionResult, so the statements
     * after it run before the user responds.
     */
    @SuppressLint("InlinedApi")
    private void requestNotificationPermission() {

        if (OptinLauncher.listener != null) {
            OptinLauncher.listener.onScreenChanged(OptinListener.OptinScreen.NOTIFICATION_SCREEN);
        }
        completed = true;
        String[] permissions = new String[]{
                Manifest.permission.POST_NOTIFICATIONS};
        permissionLauncher.launch(permissions);
        // Sets the notification-requested flag back to false right after launching;
        // NotificationPermissions.needsNotificationPermission requires that flag to be false.
        NotificationPermissions.clearPromptFlag(getContext());
        if (canShowPage() || OptinUtils.isEligibleForPrompt("optin_cta_notification_first", getOptinActivity())) {
            getOptinActivity().sendFirstStat("optin_cta_notification_first");
            getOptinActivity().logFirebaseEvent("optin_cta_notification_first");
            settings.markScreenViewed("optin_cta_notification_first");

        }
        logOptinEvent("optin_notification_notification_requested");
        // -1 is PERMISSION_DENIED, so the requested stat goes out only while notifications are not
        // yet allowed.
        if (ContextCompat.checkSelfPermission(getOptinActivity(), Manifest.permission.POST_NOTIFICATIONS) == -1) {
            OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_notification_requested");

        }
    }

    private void setupTexts() {
        binding4.l.setText(getString(R.string.z));
        binding4.m.setText(getString(R.string.J));
        binding4.k.setText(getString(R.string.y));
        binding4.h.setText(settings.getHeaderTextLocation());
    }

    /**
     * The header color takes the first entry of OptinConfig's header color list, so that list must
     * not be empty; the button and header texts are the location ones from OptinConfig.
     */
    public void setupCustomViews() {
        binding4.h.setTextColor(settings.getHeaderColors().get(0));
        int textColor = settings.getBodyTextColorMain();
        binding4.l.setTextColor(textColor);
        binding4.k.setTextColor(textColor);
        binding4.m.setTextColor(settings.getCtaTextColor());
        binding4.m.setText(settings.getCtaButtonLocationText());
        binding4.h.setText(settings.getHeaderTextLocation());
    }

    @Override
    protected void setBinding(Object obj) {
        // Any other object leaves binding4 unset.
        if (obj instanceof CpraLimitDataBinding) {
            binding4 = (CpraLimitDataBinding) obj;
        }
    }

    @Override
    protected void initViews(View v) {
        // Without an activity the button gets no listener and settings stays unset.
        if (getOptinActivity() == null) {
            return;
        }
        Log.d(LOG_TAG, "layoutReady: ");
        OptinStats.sendOptinStat(getOptinActivity(), "optin_screen_notification_shown");
        logOptinEvent("optin_notification_notification_shown");
        sendAnalyticsEvent("optin_notification_notification_shown_first");

        settings = OptinConfig.getInstance(getContext());

        prefs = PreferenceManager.getDefaultSharedPreferences(getOptinActivity());
        // Resets flow_key to 0 each time the page is set up, as LocationPage does.
        prefs.edit().putInt("flow_key", 0).apply();
        binding4.m.setOnClickListener(this::onAllowClicked);

        // Sets the same location-screen-shown flag that LocationPage sets.
        getConfig().setLocationScreenShown(true);
        setImageVisibility(View.VISIBLE);
        // setupCustomViews runs after setupTexts, so its values for m and h replace those set there;
        // the title l keeps the notification title.
        setupTexts();
        setImage();
        setupCustomViews();
    }

    private void onAllowClicked(View v) {
        requestNotificationPermission();
    }

    private void setImage() {
        binding4.n.setImageResource(R.drawable.e);
    }

    private void setImageVisibility(int visibility) {
        binding4.n.setVisibility(visibility);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.g;
    }

    @Override
    public boolean shouldShowPage(OptinActivity activity) {
        // Shown only when notifications are not allowed (they always count as allowed below API
        // 33), needsNotificationPermission is false and OverlayPermissions reports no overlay
        // permission.
        return NotificationPermissions.shouldShowNotificationPage(activity);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public String getPageName() {
        return LOG_TAG;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
