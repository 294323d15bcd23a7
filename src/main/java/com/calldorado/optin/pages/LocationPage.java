/*
 * Shows the location opt-in screen as a fragment and asks for location permissions when its button
 * is tapped. initViews binds the layout, sends the shown stats, loads OptinConfig and shared
 * preferences, and fills the texts, colors, image and partner link. The button calls
 * requestLocationPermissions, which picks a permission set by API level, region and the CPRA limit
 * setting and requests it under code 2802. onRequestPermissionsResult handles that code, logs the
 * granted, denied or never-ask outcome, may request background location a second time, and then
 * advances the activity to the next page. The completed field is set true when a request goes out
 * and false when a result arrives.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;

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
import com.calldorado.optin.model.LinkSpec;

public class LocationPage extends BasePage {
    /**
     * Set only in setBinding; every view method here reads it, so they must run after the binding
     * is supplied.
     */
    private CpraLimitDataBinding binding3;
    public static final String LOG_TAG = "LocationPage";


    /**
     * Set true by onPartnerLinkClicked when the clicked link matches linkText; nothing in this
     * class resets it.
     */
    private boolean pending;

    /**
     * Loaded in initViews before the button listener is attached, so requestLocationPermissions
     * finds it set when it writes to it.
     */
    private SharedPreferences prefs;

    /**
     * Loaded from OptinConfig in initViews before any text or color setup; onPause and the
     * permission callbacks also read it.
     */
    private OptinConfig settings;
    /**
     * Text between the first two "###" markers of string D, or empty if there are fewer than two
     * markers; clicked link names are compared against it.
     */
    private String linkText = "";

    /**
     * Works on the raw resource string, not on the view text, so the paragraph swap and link
     * styling done on the view do not affect it. Example: "Read ###our partners### here" is cut
     * after the first marker to "our partners### here", and the part before the next marker, "our
     * partners", is kept.
     */
    private void extractLinkText() {
        String T = this.getString(R.string.D);
        if (T.indexOf("###") != -1) {
            T = T.substring(T.indexOf("###") + 3);
            if (T.indexOf("###") != -1) {
                linkText = T.substring(0, T.indexOf("###"));
            }
        }
    }

    /**
     * Callback passed to OptinUtils.highlightLinks; only a value equal to linkText marks the page
     * pending, and other links are ignored.
     */
    private void onPartnerLinkClicked(String urlName) {
        if (urlName.equals(linkText)) {
            setPending(true);
        }
    }

    /**
     * The animated flag is only logged; layoutDirty is set before the activity is asked for the
     * next page.
     */
    private void moveNext3(boolean animated) {
        Log.d(LOG_TAG, "moveNext() animate = " + animated);
        layoutDirty = true;
        getOptinActivity().showNextPage();
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static LocationPage newInstance() {
        Bundle args = new Bundle();
        LocationPage fragment = new LocationPage();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("InlinedApi")
    private void requestLocationPermissions() {
        // Consent is recorded before any dialog appears, so it stays set even if the user then
        // denies; LocationPermissions.shouldShowLocationPage reads this flag.
        getConfig().setLocationConsentGiven(true);
        if (OptinLauncher.listener != null) {
            OptinLauncher.listener.onScreenChanged(OptinListener.OptinScreen.LOCATION_SCREEN);
        }
        // Marks a request as in flight; onRequestPermissionsResult sets it back to false.
        completed = true;
        String[] permissions;
        // The branch that can add background location applies only on API 29 and only outside
        // region A; on API 30 and above, background location may be requested later as a separate
        // request. The else further down pairs with this outer if, because the inner chain already
        // ends in its own else.
        if (Build.VERSION.SDK_INT >= 29 && !OptinUtils.isDisabledRegionA() && Build.VERSION.SDK_INT < 30)
            if (OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                if (!settings.isCpraLimitUseEnabled()) {
                    permissions = new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                } else {
                    permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                }
            } else if (!settings.isCpraLimitUseEnabled()) {
                permissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION};
            } else {
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            }
        else {
            if (!settings.isCpraLimitUseEnabled()) {
                permissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION};
            } else {
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            }
        }
        // Clears the location-requested flag before requesting;
        // LocationPermissions.isNeverAskAgain counts a false flag as one of its conditions.
        getConfig().setLocationRequested(false);
        // 2802 is the only code onRequestPermissionsResult handles. The result arrives
        // asynchronously, so the stats below are sent before the user answers.
        requestPermissions(
                permissions,
                2802);

        // The first-CTA stat goes out when canShowPage allows it or the prompt key is still
        // eligible, and the key is then marked viewed; onPause marks the same key.
        if (canShowPage() || OptinUtils.isEligibleForPrompt("cta_location_first", getOptinActivity())) {
            getOptinActivity().sendFirstStat("optin_cta_location_first");
            settings.markScreenViewed("cta_location_first");

        }
        logOptinEvent("optin_notification_location_requested");
        // -1 is PERMISSION_DENIED, so the requested stat is sent only while coarse location is not
        // yet granted.
        if (ContextCompat.checkSelfPermission(getOptinActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == -1) {
            OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_location_requested");

        }
        // Records in default preferences that the user tapped the button.
        prefs.edit().putBoolean("accepted_key", true).apply();
    }


    /**
     * Reads the body text as setupCustomViews left it and replaces it with clickable spans marked
     * by "###"; the LinkMovementMethod is needed for those spans to react to taps.
     */
    private void setupPartnersLink() {
        LinkSpec linkSpec = new LinkSpec("###", "https://legal.example/privacy-policy#transfer-of-data", null);
        SpannableStringBuilder sb = OptinUtils.highlightLinks(
                getOptinActivity(),
                this::onPartnerLinkClicked,
                binding3.k.getText().toString(),
                false,
                linkSpec
        );
        binding3.k.setText(sb);
        binding3.k.setMovementMethod(LinkMovementMethod.getInstance());
        Log.d(LOG_TAG, "setPartnersLink: success");
    }


    /**
     * setupCustomViews later overwrites all four of these views, so the body from string D
     * survives only as input to its paragraph reordering.
     */
    private void setupTexts() {
        binding3.l.setText(getString(R.string.U));
        binding3.m.setText(getString(R.string.J));
        binding3.k.setText(getString(R.string.D));
        binding3.h.setText(settings.getHeaderTextLocation());
    }

    /**
     * Swaps the first two blank-line-separated paragraphs of the body and drops any paragraphs
     * after the second. Example: "A\n\nB\n\nC" splits into three parts and becomes "B\n\nA"; a
     * body with no blank line is written back unchanged. The header color is the first entry of
     * the header color list, so that list must not be empty.
     */
    public void setupCustomViews() {
        binding3.h.setTextColor(settings.getHeaderColors().get(0));
        int textColor = settings.getBodyTextColorMain();
        binding3.l.setTextColor(textColor);
        binding3.k.setTextColor(textColor);
        binding3.m.setTextColor(settings.getCtaTextColor());
        binding3.l.setText(settings.getLocationPermissionTitle());
        String personalText = this.binding3.k.getText().toString();
        String[] partnerTextSource = personalText.split("\n\n");
        if (partnerTextSource.length > 1) {
            Log.d(LOG_TAG, "setupForCustomViews: " + partnerTextSource[1] + "\n\n" + partnerTextSource[0]);
            this.binding3.k.setText(partnerTextSource[1] + "\n\n" + partnerTextSource[0]);

        } else {
            this.binding3.k.setText(personalText);
        }
        this.binding3.m.setText(settings.getCtaButtonLocationText());
        this.binding3.h.setText(settings.getHeaderTextLocation());
    }

    @Override
    protected void setBinding(Object obj) {
        // Any other binding type is ignored, leaving binding3 unset.
        if (obj instanceof CpraLimitDataBinding) {
            binding3 = (CpraLimitDataBinding) obj;
        }
    }

    @Override
    protected void initViews(View v) {
        // Without an activity nothing is set up, including settings, prefs and the button
        // listener.
        if (getOptinActivity() == null) {
            return;
        }
        Log.d(LOG_TAG, "layoutReady: ");
        OptinStats.sendOptinStat(getOptinActivity(), "optin_screen_location_shown");
        logOptinEvent("optin_notification_location_shown");
        sendAnalyticsEvent("optin_notification_location_shown_first");
        settings = OptinConfig.getInstance(getContext());
        // On API 29 and above, an allow-once stat is sent when OptinConfig already records the
        // location permission as given.
        if (Build.VERSION.SDK_INT >= 29 && settings.isLocationPermissionGiven()) {
            OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_location_allowonce");
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(getOptinActivity());
        // Resets flow_key to 0 in default preferences each time the page is set up.
        prefs.edit().putInt("flow_key", 0).apply();
        binding3.m.setOnClickListener(this::onContinueClicked);

        getConfig().setLocationScreenShown(true);
        setImageVisibility(View.VISIBLE);
        // Order matters: setupTexts fills the body, setupCustomViews reorders it, and
        // setupPartnersLink turns the reordered text into links.
        setupTexts();
        setImage();
        setupCustomViews();
        setupPartnersLink();
        extractLinkText();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(LOG_TAG, "onActivityResult: ");
        // 59731 is the only code acted on, and it ends the whole opt-in flow with RESULT_OK; any
        // other code is only logged.
        if (requestCode == 59731) {
            Log.d(LOG_TAG, "requestCode for Autostart = 59731");
            getOptinActivity().finishOptin(OptinActivity.FinishReason.BY_PAGE, Activity.RESULT_OK, LOG_TAG);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the same key as requestLocationPermissions on every pause, whether or not the
        // button was tapped.
        settings.markScreenViewed("cta_location_first");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clears the in-flight flag before the activity check, so it resets even when the result
        // is dropped.
        completed = false;
        if (getOptinActivity() == null) {
            return;
        }
        // Each returned permission is handled on its own; names other than background and coarse
        // location, such as fine location, produce no stats.
        if (requestCode == 2802) {
            for (String permission : permissions) {
                // Background location is handled only outside region A; in region A it does not
                // match the coarse check either, so it is skipped.
                if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission) && !OptinUtils.isDisabledRegionA()) {
                    // Granted means access all the time; otherwise the user kept while-in-use
                    // access, and the background key is marked viewed.
                    if (ContextCompat.checkSelfPermission(getOptinActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                        OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_background_accepted");
                        logOptinEvent("optin_permission_background_accepted");
                        sendAnalyticsEvent("optin_permission_background_accepted_first");

                        OptinStats.sendOptinStat(
                                getOptinActivity(),
                                "optin_permission_location_allthetime"
                        );
                        if (canShowPage() || OptinUtils.isEligibleForPrompt("background_location_screen_viewed", getOptinActivity())) {
                            Log.d(LOG_TAG, "onRequestPermissionsResult: location first");
                            getOptinActivity().sendFirstStat("optin_permission_background_accepted_first");
                            getOptinActivity().logFirebaseEvent("optin_permission_background_accepted_first");

                        }

                    } else {
                        OptinStats.sendOptinStat(
                                getOptinActivity(),
                                "optin_permission_location_onlywhileusing"
                        );
                        settings.markScreenViewed("background_location_screen_viewed");
                    }
                } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permission)) {
                    if (ContextCompat.checkSelfPermission(getOptinActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                        // getContext guards only the API 29 flag write; initViews reads this flag
                        // the next time the page is set up.
                        if (Build.VERSION.SDK_INT >= 29 && getContext() != null) {
                            settings.setLocationPermissionGiven(true);
                        }
                        Log.d(LOG_TAG, "onRequestPermissionsResult: StatConstants.optin_web_location_accept");

                        OptinStats.sendOptinStat(
                                getOptinActivity(),
                                "optin_permission_location_accepted"
                        );
                        OptinUtils.sendFirebaseEvent(getOptinActivity(), "cdo_location_accepted", "location permission accepted in optin");
                        // trackEvent codes used here and below are 0 for granted, 1 for denied
                        // with a rationale and 2 for denied without one.
                        trackEvent(Manifest.permission.ACCESS_COARSE_LOCATION, 0);
                        logOptinEvent("optin_notification_location_accepted");
                        sendAnalyticsEvent("optin_notification_location_accepted_first");

                        if (canShowPage() || OptinUtils.isEligibleForPrompt("coarse_location_screen_viewed", getOptinActivity())) {
                            Log.d(LOG_TAG, "onRequestPermissionsResult: StatConstants.first_location_accept");
                            getOptinActivity().sendFirstStat("optin_permission_location_accepted_first");
                            getOptinActivity().logFirebaseEvent("optin_permission_location_accepted_first");
                        }
                        // Worked case on API 30: the first dialog returns coarse granted, and
                        // background location is reported by hasPermission, not granted and region
                        // A is not disabled. Background alone is then requested under 2802, and
                        // the return skips moveNext3, so the page stays until the second result
                        // arrives and takes the background branch.
                        if (Build.VERSION.SDK_INT >= 30 &&
                                OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) &&
                                ContextCompat.checkSelfPermission(getOptinActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && !OptinUtils.isDisabledRegionA()) {
                            requestPermissions(
                                    new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                    2802
                            );
                            return;
                        }
                        // Reached only when no background request follows.
                        settings.markScreenViewed("coarse_location_screen_viewed");
                    } else {
                        if (Build.VERSION.SDK_INT >= 29) {
                            settings.setLocationPermissionGiven(false);
                        }
                        Log.d(LOG_TAG, "onRequestPermissionsResult: StatConstants.optin_web_location_deny");

                        // A showable rationale means a plain denial: the dismissal is stored under
                        // "LocationPage_android.permission.ACCESS_COARSE_LOCATION" and back press
                        // is flagged. Otherwise the denial is logged as never ask again.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_location_denied");
                            logOptinEvent("optin_notification_location_denied");
                            trackEvent(Manifest.permission.ACCESS_COARSE_LOCATION, 1);
                            getConfig().setUserDismissed(LocationPage.class.getSimpleName() + "_" + Manifest.permission.ACCESS_COARSE_LOCATION);
                            getOptinActivity().setBackPressed(true);
                        } else {
                            OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_location_neverask");
                            logOptinEvent("optin_notification_location_neverask");
                            trackEvent(Manifest.permission.ACCESS_COARSE_LOCATION, 2);
                        }

                        // Both keys are marked viewed on any coarse denial.
                        settings.markScreenViewed("background_location_screen_viewed");
                        settings.markScreenViewed("coarse_location_screen_viewed");

                    }
                }
            }
        } else {
            // Any other request code is only logged, and the page still moves on below.
            Log.e(LOG_TAG, "How did you end up here!?");
        }
        // Every result that does not start the background request advances the flow, including
        // denials.
        moveNext3(true);
    }

    /**
     * Calls the location permission window
     */
    private void onContinueClicked(View v) {
        requestLocationPermissions();
    }

    private void setImage() {
        binding3.n.setImageResource(R.drawable.d);
    }

    private void setImageVisibility(int visibility) {
        binding3.n.setVisibility(visibility);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.g;
    }

    @Override
    public boolean shouldShowPage(OptinActivity activity) {
        // Delegates to LocationPermissions.shouldShowLocationPage, which requires
        // OptinUtils.hasLocationPermission to hold and then applies consent checks that depend on
        // the region.
        return LocationPermissions.shouldShowLocationPage(activity);
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public String getPageName() {
        return LOG_TAG;
    }

}
