/*
 * Fragment page of the opt-in flow that asks for the Android draw-over-other-apps permission.
 * initViews fills texts and colours, logs "shown" stats and hooks onContinueClicked to binding.m.
 * A click runs startOverlayFlow, which opens the system overlay settings screen for this package
 * with request code 2803, posts a delayed OverlayGuideActivity launch, and starts a thread that
 * polls Settings.canDrawOverlays to bring OptinActivity back once the permission is granted. The
 * volatile keepWaiting flag is shared by the UI thread, the delayed runnable and that thread.
 * onActivityResult clears it, records accept or deny once through handleOverlayResult, and moves
 * to the next page unless forced overlay is on and the permission is still missing.
 */
package com.calldorado.optin.pages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.text.HtmlCompat;

import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinConfig;
import com.calldorado.optin.OptinLauncher;
import com.calldorado.optin.OptinListener;
import com.calldorado.optin.OptinStats;
import com.calldorado.optin.OptinUtils;
import com.calldorado.optin.OverlayGuideActivity;
import com.calldorado.optin.R;
import com.calldorado.optin.databinding.CpraLimitDataBinding;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;

public class OverlayPage extends BasePage {
    public static final String TAG = "OverlayPage";
    private CpraLimitDataBinding binding;
    private OptinConfig settings;
    /**
     * The watcher thread and the delayed guide runnable read this while the UI thread writes it,
     * hence volatile; startPermissionWatcher sets it back to true on every flow.
     */
    private volatile boolean keepWaiting = true;
    private boolean overlayRequested;
    Thread permissionWatcher;
    /**
     * Makes handleOverlayResult send its stats once per page instance, even if onActivityResult
     * arrives for request 2803 more than once.
     */
    boolean overlayHandled = false;

    /**
     * Attaches an empty arguments Bundle so getArguments on the new page is not null.
     */
    public static OverlayPage newInstance() {
        Bundle b = new Bundle();
        OverlayPage fragment = new OverlayPage();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The order matters. binding.m is disabled so a second tap cannot start another settings
     * screen and watcher; onResume enables it again when the user comes back. The guide runnable
     * checks keepWaiting only after its delay, by which time startPermissionWatcher has set it to
     * true.
     */
    private void startOverlayFlow() {
        overlayRequested = true;

        OptinListener listener = OptinLauncher.listener;
        if (listener != null) listener.onScreenChanged(OptinListener.OptinScreen.OVERLAY_SCREEN);

        binding.m.setEnabled(false);
        
        requestOverlayPermission();

        scheduleOverlayGuide();

        startPermissionWatcher();

        // The "first" stats are sent only if canShowPage or isEligibleForPrompt allows the key;
        // markScreenViewed then records that key.
        if (canShowPage() || OptinUtils.isEligibleForPrompt("cta_overlay_first", getOptinActivity())) {
            getOptinActivity().sendFirstStat("optin_cta_overlay_first");
            getOptinActivity().logFirebaseEvent("optin_cta_overlay_first");
            settings.markScreenViewed("cta_overlay_first");
        }
        logOptinEvent("optin_notification_overlay_requested");
    }

    /**
     * These are defaults only: applyStyle runs after this in initViews and replaces the texts of
     * l, m and h from OptinConfig, and the text of k on API 30 and above.
     */
    private void applyTexts() {
        binding.l.setText(getString(R.string.V));
        binding.k.setText(getString(R.string.E));
        binding.m.setText(getString(R.string.K));
        binding.h.setText(OptinConfig.getInstance(getContext()).getHeaderTextOverlay());
    }
    /**
     * The Handler uses the calling thread's Looper, here the UI thread, and waits
     * getOverlayTutorialDelayMs. The guide opens only if the fragment is still attached and
     * onActivityResult has not cleared keepWaiting.
     */
    final private void scheduleOverlayGuide() {
        final Intent intent = new Intent(getOptinActivity(), OverlayGuideActivity.class);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isAdded() && isWaiting(OverlayPage.this)) {

                    startActivity(intent);
                }
            }
        }, getConfig().getOverlayTutorialDelayMs());
    }

    /**
     * Polls every 200 ms for at most 100 rounds, about 20 seconds, and stops early once
     * canDrawOverlays turns true or keepWaiting is cleared. OptinActivity is relaunched only if
     * the loop ended before the limit with keepWaiting still set. For example, a grant after 3
     * seconds ends the loop at counter 15 and relaunches; reaching 100 relaunches nothing.
     */
    private void startPermissionWatcher() {
        try {
            keepWaiting = true;
            final Context appContext = getOptinActivity().getApplicationContext();
            permissionWatcher = new Thread() {
                @Override
                public void run() {
                    int counter = 0;
                    while (!Settings.canDrawOverlays(appContext) && isWaiting(OverlayPage.this) && counter < 100) {
                        counter++;
                        try {
                            Log.d(TAG, "run: still no permission");
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Send intent to launch our activity again and bring it forward
                    if (isWaiting(OverlayPage.this) && counter < 100
                            && getOptinActivity() != null && isAdded()){

                        // The from_overlay=true extra marks this relaunch for OptinActivity.
                        // CLEAR_TOP brings an existing OptinActivity forward and finishes the
                        // activities above it in its task.
                        Intent i = new Intent(getOptinActivity(), OptinActivity.class);
                        i.putExtra("from_overlay",true);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }
                }
            };
            permissionWatcher.start();
        } catch (Exception ignored) {

        }
    }

    static boolean isWaiting(OverlayPage f) {
        return f.keepWaiting;
    }

    /**
     * Only the first entry of getHeaderColors is used, so that list must not be empty; k shares
     * the body colour used for l.
     */
    public void applyStyle() {

        int headerColor = OptinConfig.getInstance(getContext()).getHeaderColors().get(0);
        binding.h.setTextColor(headerColor);

        int textColor = OptinConfig.getInstance(getContext()).getBodyTextColorMain();
        binding.l.setTextColor(textColor);

        binding.k.setTextColor(textColor);

        binding.m.setTextColor(OptinConfig.getInstance(getContext()).getCtaTextColor());
        binding.l.setText(OptinConfig.getInstance(getContext()).getOverlayPermissionTitle());
        binding.m.setText(OptinConfig.getInstance(getContext()).getCtaButtonOverlayText());
        binding.h.setText(OptinConfig.getInstance(getContext()).getHeaderTextOverlay());
        // On API 30 and above, k gets HTML from R.string.F when getOverlayA11Strategy returns 3,
        // otherwise from R.string.E. An exception here leaves the earlier text in place.
        if (Build.VERSION.SDK_INT > 29) {
            try {
                String body = getString(R.string.E);

                long a11Type = OptinConfig.getInstance(getOptinActivity()).getOverlayA11Strategy();
                if (a11Type == 3L) {
                    body = getString(R.string.F);
                }
                binding.k.setText(HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_LEGACY));
            } catch (Exception e) {
            }
        }
    }

    private void onContinueClicked(View v) {
        startOverlayFlow();
    }

    @Override
    public boolean shouldShowPage(OptinActivity activity) {
        return OverlayPermissions.shouldShowOverlayPage(activity);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.g;
    }

    /**
     * With forced overlay, going back finishes every activity in this task affinity; in both cases
     * the method returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (OptinConfig.getInstance(getOptinActivity()).isForcedOverlay()) {
            getOptinActivity().finishAffinity();
        }
        return false;
    }

    /**
     * A binding of any other type is ignored, and the field keeps its previous value.
     */
    @Override
    protected void setBinding(Object binding) {
        if(binding instanceof CpraLimitDataBinding){
            this.binding = (CpraLimitDataBinding) binding;
        }
    }

    /**
     * settings must be assigned here because onPause and handleOverlayResult use it. On API 30 and
     * above, the a11 strategy name is also logged to Firebase Analytics as optin_a11_asked.
     */
    @Override
    protected void initViews(View view) {
        settings = OptinConfig.getInstance(requireActivity());
        Log.d(TAG, "layoutReady: ");
        if (getOptinActivity() != null) {
            OptinStats.sendOptinStat(getOptinActivity(), "optin_screen_overlay_shown");
        }
        binding.m.setOnClickListener(this::onContinueClicked);
        setIconVisibility(View.VISIBLE);
        applyTexts();
        setIcon();
        applyStyle();
        logOptinEvent("optin_notification_overlay_shown");
        sendAnalyticsEvent("optin_notification_overlay_shown_first");
        if (Build.VERSION.SDK_INT > 29) {
            Bundle bundle = new Bundle();
            bundle.putString("strategy", OptinConfig.getInstance(getContext()).getOverlayA11StrategyName());
            FirebaseAnalytics.getInstance(getContext()).logEvent("optin_a11_asked",bundle);
            if (getOptinActivity() != null) {
                OptinStats.sendOptinStat(getOptinActivity(), "optin_a11_asked");
            }
        }
    }

    private void setIcon() {
        binding.n.setImageResource(R.drawable.f);
    }
    private void setIconVisibility(int visibility) {
        binding.n.setVisibility(visibility);
    }

    /**
     * 2803 is the code that requestOverlayPermission uses. keepWaiting is cleared only while the
     * watcher is alive, which ends its loop and stops the relaunch. Without forced overlay the
     * flow always moves on; with it, the page stays until canDrawOverlays is true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");
        if (requestCode == 2803) {

            if (permissionWatcher != null && permissionWatcher.isAlive()) {
                Log.d(TAG, "onActivityResult: ALIVE");
                keepWaiting = false;
            }
            handleOverlayResult();
            if (!OptinConfig.getInstance(getOptinActivity()).isForcedOverlay()) {
                getOptinActivity().showNextPage();
            } else {
                if (Settings.canDrawOverlays(getOptinActivity())) {
                    getOptinActivity().showNextPage();
                }
            }
        }
    }

    /**
     * On accept it sends the accepted stats and calls trackEvent with 0, marking
     * overlay_screen_viewed only on an eligible first accept. On deny it calls trackEvent with 1,
     * calls setBackPressed(true) and always marks overlay_screen_viewed.
     */
    private void handleOverlayResult() {
        if (overlayHandled) {
            return;
        }
        overlayHandled = true;
        if (Settings.canDrawOverlays(getOptinActivity())) {
            Log.d(TAG, "onActivityResult: StatConstants.OVERLAY_PERMISSION_ACCEPT");
            OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_overlay_accepted");
            logOptinEvent("optin_notification_overlay_accepted");
            sendAnalyticsEvent("optin_notification_overlay_accepted_first");
            if (canShowPage() || OptinUtils.isEligibleForPrompt("overlay_screen_viewed", getOptinActivity())) {
                Log.d(TAG, "onActivityResult: StatConstants.FIRST_OVERLAY_PERMISSION_ACCEPT");
                getOptinActivity().sendFirstStat("optin_permission_overlay_accepted_first");
                getOptinActivity().logFirebaseEvent("optin_permission_overlay_accepted_first");
                settings.markScreenViewed("overlay_screen_viewed");
            }

            OptinUtils.sendFirebaseEvent(getOptinActivity(), "cdo_overlay_accepted", "overlay permission accepted in optin");

            trackEvent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 0);

            if (Build.VERSION.SDK_INT > 29) {
                Bundle bundle = new Bundle();
                bundle.putString("strategy", OptinConfig.getInstance(getContext()).getOverlayA11StrategyName());
                FirebaseAnalytics.getInstance(getContext()).logEvent("optin_a11_accepted",bundle);
                OptinStats.sendOptinStat(getOptinActivity(), "optin_a11_accepted");
            }

        } else {
            Log.d(TAG, "onActivityResult: StatConstants.OVERLAY_PERMISSION_DENY");
            logOptinEvent("optin_notification_overlay_denied");
            if (canShowPage() || OptinUtils.isEligibleForPrompt("overlay_screen_viewed", getOptinActivity())) {
                getOptinActivity().logFirebaseEvent("optin_permission_overlay_denied_first");
            }
            OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_overlay_denied");

            getOptinActivity().setBackPressed(true);

            trackEvent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 1);

            settings.markScreenViewed("overlay_screen_viewed");
        }
    }

    /**
     * The package: URI opens the settings entry for this app alone. The setOverlayRequested(true)
     * flag is read by OverlayPermissions to skip the page below API 29.
     */
    private void requestOverlayPermission() {
        Log.d(TAG, "checkOverlay: requestedOverlay");
        getConfig().setOverlayRequested(true);
        OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_overlay_requested");
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getOptinActivity().getPackageName())),
                2803);
    }

    /**
     * Runs on every pause, including when the settings screen covers this page, so
     * cta_overlay_first is recorded as viewed whenever the page is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        settings.markScreenViewed("cta_overlay_first");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult requestCode = " + requestCode + ",\npermissions = " + Arrays.toString(permissions) + ",\ngrantResults = " + Arrays.toString(grantResults));
    }

    /**
     * Reports whether startOverlayFlow has run on this instance; nothing in this class resets it.
     */
    public boolean isOverlayRequested() {
        return overlayRequested;
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.m.setEnabled(true); // enable button whenever we get back to the app
        Log.d(TAG, "onResume: ");
    }

    public OverlayPage() {
        // Required empty public constructor
    }
}
