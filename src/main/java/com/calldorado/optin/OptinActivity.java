/*
 * Runs the opt-in flow as a sequence of page fragments and reports back how it ended. onCreate
 * loads the config, builds the page list from the configured screen order in onConfigLoaded (which
 * OptinConfig can also call back later), and showNextPage then walks that list by pageIndex,
 * skipping pages that decline to show. Every exit funnels into finishOptin: the last page passed,
 * back pressed, an activity result, the consent dialog or destruction. finishOptin sets the result
 * intent, calls OptinLauncher's listener and finishes. The finishing flag keeps it from running
 * twice, and consentDialogShowing holds it off while the consent dialog is open.
 */
package com.calldorado.optin;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.calldorado.optin.lists.PageList;
import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.ThirdParty;
import com.calldorado.optin.pages.BasePage;
import com.calldorado.optin.pages.ChinesePage;
import com.calldorado.optin.pages.LocationPage;
import com.calldorado.optin.pages.NotificationPage;
import com.calldorado.optin.pages.OptinPermissionsFragment;
import com.calldorado.optin.pages.OverlayPage;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class OptinActivity extends FragmentActivity implements OptinConfig.FetchCompleteListener {

    /**
     * finishOptin records this value in the "drop_out_source" extra of the result intent.
     */
    public enum FinishReason {
        ON_DESTROY,
        ON_BACK,
        BY_PAGE,
        BY_CONSENT_UPDATE,
        BY_REOPTIN,
        BY_BATTERY_OPTIMIZATION


    }
    private static final String TAG = OptinActivity.class.getSimpleName();
    /**
     * Index in pages of the next page to consider; showNextPage moves it past the page it shows,
     * so it is 1 once the first page is on screen.
     */
    private int pageIndex = 0;
    private PageList pages = new PageList();

    private ConstraintLayout container;
    private FirebaseAnalytics analytics;

    private OptinConfig prefs;
    /**
     * Set by finishOptin once it actually goes ahead; startOptinFlow2 and onDestroy check it so
     * the result is not set and the listener not called a second time.
     */
    private boolean finishing = false;

    /**
     * Set when back is pressed and the page does not consume it; updateNotificationState posts the
     * permission notification only when this is true.
     */
    private boolean backPressed = false;
    private boolean fromNotification = false;


    private Dialog consentDialog;
    /**
     * While true, finishOptin returns without finishing. It is set in onCreate before the flow
     * starts and cleared by either consent dialog callback or by onDestroy.
     */
    private boolean consentDialogShowing = false;


    /**
     * Needs prefs and the content view to be set first, as onCreate does, because onConfigLoaded
     * and showNextPage read prefs.
     */
    private void startOptinFlow2() {

        Log.d(TAG, "startOptinFlow()");

        container = findViewById(R.id.optin_root);
        // Setup pages
        initPages();

        OptinConfig optinConfig = OptinConfig.getInstance(this);
        optinConfig.setListener(this);

        // Because of the short-circuit &&, showNextPage runs only when the first condition holds.
        // Only a true result, meaning a page was committed, records the shown timestamp and the
        // stats below.
        if ((optinConfig.isReoptinIntervalPassed() || !OptinUtils.isOptinRequiredAfterSetup(this)) && showNextPage()) {

            optinConfig.setOptinShownTimestamp(System.currentTimeMillis());

            // "optin_shown" below is sent every time a page is shown, the "first" variants only
            // under this condition; sendFirstStat limits its stat further through getAndMarkFirst.
            if (OptinUtils.shouldShowOptin(this) || OptinUtils.isEligibleForPrompt("welcome_screen_viewed", this)) {
                Log.d(TAG, "onCreate: StatConstants.FIRST_OPTIN_SHOWN recorded");
                logFirebaseEvent("optin_shown_first");

                sendFirstStat("optin_shown_first");
                optinConfig.markScreenViewed("welcome_screen_viewed");
            }
            Log.d(TAG, "onCreate: StatConstants.OPTIN_SCREEN ");
            OptinStats.sendOptinStat(this, "optin_shown");
            logFirebaseEvent("optin_shown");

        } else if (!finishing) {
            // A false from showNextPage means it has already called finishOptin, which is not run
            // a second time here.
            finishOptin(FinishReason.ON_DESTROY, Activity.RESULT_CANCELED, "");
        }
    }

    /**
     * animNumber 1 uses the slide set in both directions. 2 fades only the outgoing and popped
     * page, since 0 means no animation for the other two slots. Any other value, like the 0 used
     * for the first page, adds no animation.
     */
    private void showPage(String pageName, int animNumber) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (animNumber == 1) {
            transaction.setCustomAnimations(
                    R.anim.optin_enter,
                    R.anim.optin_exit,
                    R.anim.optin_pop_enter,
                    R.anim.optin_pop_exit
            );
        } else if (animNumber == 2) {
            transaction.setCustomAnimations(
                    0,
                    R.anim.optin_fade,
                    R.anim.optin_fade,
                    0
            );
        }

        // replace swaps out whatever fragments are in the container for the named page without a
        // back stack entry; commitAllowingStateLoss avoids the exception a plain commit throws
        // once the activity state has been saved.
        transaction.replace(R.id.optin_page_container, pages.getByName(pageName));
        transaction.commitAllowingStateLoss();
    }

    /**
     * Reads the stored "from notification" flag once and clears it, so only this launch counts as
     * opened from the notification; isFromNotification returns the captured value.
     */
    private void checkFromNotification() {
        fromNotification = OptinConfig.getInstance(this).isFromNotification();
        if (fromNotification) {
            OptinConfig.getInstance(this).setFromNotification(false);
        }

        Log.d(TAG, "checkFromNotifcation: " + fromNotification);
    }

    /**
     * Call that method when you want to cancel optin. Reason can be from page, back pressed etc.
     *
     * @param reason     Reason for this call. Can be from the page or back button pressed
     * @param okStatus   Result code passed to setResult
     * @param resultFrom Where this method is called from
     */
    public void finishOptin(FinishReason reason, int okStatus, String resultFrom) {

        // onDestroy clears this flag before it calls, so destruction always gets past this check.
        if (consentDialogShowing) {
            Log.d(TAG, "Not finishing since the consent dialog is showing to the user");
            return;
        }
        finishing = true;

        Log.d(TAG, "finishing optin from " + resultFrom + ", status OK = " + (okStatus == RESULT_OK) + ", source = " + reason.toString());
        Intent result = new Intent();
        // The page on top is reported as the step where the user left; with no fragments the extra
        // is left out.
        if (getTopPage() != null) {
            result.putExtra("drop_out_step", getTopPage().getPageName());
        }
        result.putExtra("drop_out_source", reason.toString());
        // The class loader is set so the ThirdParty entries in the list extra can be resolved when
        // the extras are read.
        result.setExtrasClassLoader(ThirdParty.class.getClassLoader());
        result.putExtra("EXTRA_THIRD_PARTY_LIST", ThirdPartyList.restoreListFromPref(this));
        OptinConfig optinConfig = OptinConfig.getInstance(this);
        result.putExtra("status_consent_eula_granted", optinConfig.isEulaAccepted());
        result.putExtra("status_consent_pp_granted", optinConfig.isPpAccepted());
        setResult(okStatus, result);

        OptinListener listener = OptinLauncher.listener;
        // onCancelled is the listener's end-of-flow callback, so it fires also when no page was
        // shown (the host waits for it to go on).
        if (listener != null) {
            listener.onCancelled();
        }
        // Runs before finish() while backPressed still reflects how this session ended.
        updateNotificationState();
        finish();
    }

    public BasePage getTopPage() {
        if (getSupportFragmentManager().getFragments().size() == 0) return null;
        // The top page is read at the index equal to the back stack entry count. A page from
        // showPage has no entry and sits at index 0, and each addPage call adds both a fragment
        // and an entry, so with one added page the lookup uses index 1.
        return (BasePage) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Unlike showPage, this adds the page on top in the root container and records it on the back
     * stack under its page name, which getTopPage and the back callback depend on.
     */
    public void addPage(BasePage basePage) {
        getSupportFragmentManager().beginTransaction()
                .add(container.getId(), basePage, basePage.getPageName())
                .addToBackStack(basePage.getPageName())
                .commitAllowingStateLoss();
    }

    /**
     * Returns true when a page was committed. It returns false after it has itself called
     * finishOptin because the list ran out, so callers must not finish again; an empty list
     * finishes on the first call. Declining pages are skipped by recursion: with [Welcome,
     * Location, Overlay] at index 1 and Location declining, Overlay is shown and pageIndex ends at
     * 3.
     */
    public boolean showNextPage() {

        Log.d(TAG, "nextPage: curIndex = " + pageIndex + ", size: " + pages.size());
        if (pageIndex >= pages.size()) {
            Log.d(TAG, "nextPage: Finished pages" + pageIndex);
            finishOptin(FinishReason.ON_DESTROY, Activity.RESULT_CANCELED, "");
            return false;
        }

        // shouldShowPage is asked again when the page is reached, even though onConfigLoaded
        // already filtered by it, so a page whose condition no longer holds is skipped.
        if (pages.get(pageIndex).shouldShowPage(this)) {
            Log.d(TAG, "nextPage: should show page " + pages.get(pageIndex).getPageName());

            int animNumber = 0;
            if (pageIndex != 0) {
                // The first page never animates; later pages use the configured transition number,
                // cast from long to int, which showPage interprets.
                animNumber = (int) prefs.getOptinTransitionAnimation();
            }

            showPage(pages.get(pageIndex).getPageName(), animNumber);
            // pageIndex has not been incremented yet, so the step index and count describe the
            // page just shown.
            pages.get(pageIndex).setProgress(getStepIndex(), getVisiblePageCount());
            pageIndex++;

            return true;
        } else {
            Log.d(TAG, "nextPage: should not show");
            pageIndex++;
            return showNextPage();
        }
    }

    /**
     * Counts the pages up to and including pageIndex that are not a NotificationPage, starting
     * from -1, to give a zero-based step. Example: pages [Welcome, Notification, Location] with
     * pageIndex 2 goes -1 → 0 (Welcome) → 0 (skipped) → 1 (Location).
     */
    private int getStepIndex() {
        int index = -1;
        for (int i = 0; i <= pageIndex; i++) {
            if (!(pages.get(i) instanceof NotificationPage)) {
                index++;
            }
        }

        return index;
    }

    public void clearBackStack() {
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every back stack entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onConfigLoaded() {

        // Once two or more pages have been consumed, the list is left alone, so a config callback
        // arriving that late does not rebuild it.
        if(pageIndex >= 2){
            Log.d(TAG, "firebaseConfigsReady: "  + pageIndex);
            return;
        }
        ArrayList<String> screensOrder = prefs.getScreensOrder();
        Log.d(TAG, "gotConfig: " + screensOrder);
        // The list is rebuilt in the configured order and unknown names are skipped; "WelcomePage"
        // maps to OptinPermissionsFragment. Pages whose shouldShowPage is false at load time are
        // left out, so [WelcomePage, LocationPage] with location declining yields one page.
        pages.clear();
        for (String str : screensOrder) {

            BasePage basePage = null;
            switch (str) {
                case "ChinesePage":
                    basePage = ChinesePage.newInstance();
                    break;
                case "NotificationPage":
                    basePage = NotificationPage.newInstance();
                    break;
                case "LocationPage":
                    basePage = LocationPage.newInstance();
                    break;
                case "OverlayPage":
                    basePage = OverlayPage.newInstance();
                    break;
                case "WelcomePage":
                    basePage = OptinPermissionsFragment.newInstance();
                    break;
            }

            if (basePage != null) {
                basePage.setActivity(this);
                if (basePage.shouldShowPage(this)) {
                    pages.add(pages.size(), basePage);
                }
            }
        }
    }

    /**
     * Removes the page the flow committed, leaving the consent dialog as the only thing shown, and
     * looks up the root view if the flow has not.
     */
    private void refreshContainer() {
        if (getTopPage() != null) {
            removePage(getTopPage());
        }
        if (container == null) {
            container = findViewById(R.id.optin_root);
        }
    }

    public void removePage(BasePage basePage) {
        getSupportFragmentManager().beginTransaction()
                .remove(basePage)
                .commitAllowingStateLoss();
        // Also pops the newest back stack entry; a page shown by showPage has none, and then the
        // pop has nothing to remove.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Registered enabled in onCreate, so it takes every back press in place of the default
     * handling.
     */
    private OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (getTopPage() != null) {
                String pageOnTopTag = getTopPage().getPageName();
                Log.d(TAG, "onBackPressed() pageOnTopTag = " + pageOnTopTag + ", count = " + getSupportFragmentManager().getBackStackEntryCount());

                // A page returning true has consumed the press, and nothing more happens here.
                if (!(getTopPage().onBackPressed())) {

                    backPressed = true;
                    // The flow ends on back only when no added pages remain; otherwise the only
                    // effect is setting backPressed.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        Log.d(TAG, "onBackPressed() back from " + pageOnTopTag);
                        OptinStats.sendOptinStat(OptinActivity.this, "optin_click_back");
                        finishOptin(FinishReason.ON_BACK, RESULT_CANCELED, pageOnTopTag);
                        // finishOptin runs before the back stack is cleared, so the reported
                        // drop-out step is still the page on top.
                        clearBackStack();
                    }
                }
            } else {
                Log.d(TAG, "onBackPressed() getTopPage is null");
                OptinStats.sendOptinStat(OptinActivity.this, "optin_click_back");
                finishOptin(FinishReason.ON_BACK, RESULT_CANCELED, TAG);
                clearBackStack();
            }
        }
    };

    private void updateNotificationState() {
        // The permission notification is posted only on a back exit that the config allows, while
        // the opt-in can't be shown. Whenever canShowOptin is true, the notification with
        // NOTIFICATION_ID is cancelled instead.
        if (backPressed && prefs.shouldSendNotification() && !OptinUtils.canShowOptin(this)) {
            OptinUtils.sendPermissionNotification(this);
        } else if (OptinUtils.canShowOptin(this)) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(OptinUtils.NOTIFICATION_ID);
        }
    }

    public void sendFirstStat(String firstStat) {
        // The stat goes out only when getAndMarkFirst returns false for this key.
        boolean firstGlobal = OptinConfig.getInstance(this).getAndMarkFirst(firstStat);
        if (!firstGlobal) {
            Log.d(TAG, "sendFirstStat: sending first stat = " + firstStat);
            OptinStats.sendOptinStat(this, firstStat);
        }
    }

    /**
     * Subtracts one for NotificationPage by returning at the first one found, so 3 pages that
     * include a notification page give 2. Only one is subtracted however many there are.
     */
    private int getVisiblePageCount() {
        for (BasePage page : pages)
            if (page instanceof NotificationPage)
                return pages.size() - 1;

        return pages.size();
    }

    private void initPages() {
        onConfigLoaded();
    }

    /**
     * Both callbacks clear consentDialogShowing first, because finishOptin would otherwise return
     * without finishing.
     */
    private Dialog showConsentDialog() {
        return OptinDialog.createDialog(this, new OptinDialog.OptinDialogCallback() {
            @Override
            public void onBackPressed() {
                Log.d(TAG, "onLater: ask when doing reoptin");
                consentDialogShowing = false;
                OptinStats.sendOptinStat(OptinActivity.this, "optin_consent_dialog_update_later");
                // The flow finishes if no page was reached or every page has been passed;
                // otherwise the remaining pages continue.
                if (pageIndex == 0 || pageIndex >= pages.size()) {
                    finishOptin(FinishReason.BY_REOPTIN, Activity.RESULT_CANCELED, TAG + "'s consent dialog onLater()");
                }
            }

            @Override
            public void onAccepted() {
                Log.d(TAG, "onAccepted: ");
                consentDialogShowing = false;
                // Accepting finishes with RESULT_OK, whereas "later" finishes with
                // RESULT_CANCELED.
                if (pageIndex == 0 || pageIndex >= pages.size()) {
                    finishOptin(FinishReason.BY_REOPTIN, Activity.RESULT_OK, TAG + "'s consent dialog onAccepted()");
                }
                // Still runs after finishOptin, because finish() only schedules the activity's
                // end; it stores the current consent id as the global one.
                prefs.setGlobalConsentId(OptinUtils.getConsentId(OptinActivity.this));
            }
        });
    }

    /**
     * Sets the default-preferences flag "has_migrated_broken_user" only while it is unset and the
     * aftercall preference "hasAlternativeACBeenAccepted" is true; a failure while writing is
     * logged and otherwise ignored.
     */
    private void migrateBrokenUsers() {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("has_migrated_broken_user", false) == false) {
            if (getSharedPreferences("cdo_pref_aftercall", MODE_PRIVATE).getBoolean("hasAlternativeACBeenAccepted", false)) {
                try {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("has_migrated_broken_user", true).apply();
                } catch (Exception e) {
                    Log.e(TAG, "migrateBrokenUsers: " + e.getMessage());
                }
            }
        }
    }

    public void logFirebaseEvent(String eventName) {
        // analytics is assigned in onCreate, so this must not be called before that.
        analytics.logEvent(eventName, null);
    }

    // region override methods

    public void setBackPressed(boolean backPressed) {
        this.backPressed = backPressed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Masking to the low 16 bits makes the plain request code match even when the fragment
        // framework has packed a fragment index into the upper bits, as it does for requests
        // started from a page fragment.
        Log.d(TAG, "onActivityResult: " + (requestCode & 0xFFFF));

        if ((requestCode & 0xFFFF) == 59732) {
            if (resultCode == Activity.RESULT_OK) {
                OptinStats.sendOptinStat(this, "optin_permission_battery_optimized_off");
                Log.d(TAG, "onActivityResult: BatteryOptimizations disabled, yay!");
            } else {
                OptinStats.sendOptinStat(this, "optin_permission_battery_optimized_on");
                Log.d(TAG, "onActivityResult: BatteryOptimizations enabled.. :-(");
            }
            // -1 equals Activity.RESULT_OK, so this branch and the next both finish with an OK
            // status whatever resultCode came back.
            finishOptin(FinishReason.BY_BATTERY_OPTIMIZATION, -1, TAG + "'s onActivityResult()");
        } else if ((requestCode & 0xFFFF) == 59731) {
            finishOptin(FinishReason.BY_PAGE, -1, TAG + "'s onActivityResult()");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");

        // The layout must be set before startOptinFlow2 looks up R.id.optin_root.
        setContentView(R.layout.activity_optin);
        OptinUtils.isAppUpdated(this);

        // prefs is assigned before the flow starts, because onConfigLoaded and showNextPage read
        // it.
        prefs = OptinConfig.getInstance(this);
        prefs.incrementOptinCount();


        analytics = FirebaseAnalytics.getInstance(this);

        // Set before startOptinFlow2, so any finishOptin call made while the flow starts is held
        // off and the dialog is shown instead.
        consentDialogShowing = OptinUtils.isOptinRequiredAfterSetup(this) && OptinUtils.hasConsentIdChanged(this);

        checkFromNotification();
        startOptinFlow2();
        migrateBrokenUsers();

        if (consentDialogShowing) {
            Log.d(TAG, "onCreate: Show consent dialog");
            // If the flow did show a page, it is removed before the dialog appears.
            refreshContainer();
            consentDialog = showConsentDialog();
        }

        Log.d(TAG, "The running variant is base");

        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // The consent dialog flag is cleared first so the flow always ends here.
        if (!finishing) {
            consentDialogShowing = false;
            finishOptin(FinishReason.ON_DESTROY, RESULT_CANCELED, TAG);
        }
        // Cancels a consent dialog that is still open, so its window does not outlive the
        // activity.
        if (consentDialog != null && consentDialog.isShowing()) {
            consentDialog.cancel();
            consentDialog = null;
        }
        super.onDestroy();


    }

    @Override
    protected void onPause() {

        // An "away" stat is sent for the page on top when the activity pauses before that page has
        // completed.
        BasePage activePage = getTopPage();
        if (activePage != null) {
            String pageTag = activePage.getPageName();
            if (pageTag != null && !activePage.isCompleted()) {

                Log.d(TAG, "onPause: Adding away stat because for = " + pageTag);

                switch (pageTag) {
                    case "WelcomePage":
                        if (activePage instanceof OptinPermissionsFragment) {

                            OptinPermissionsFragment welcomePage = (OptinPermissionsFragment) activePage;

                            // A tapped link suppresses the away stat for this pause only;
                            // resetting the flag makes the next pause count again.
                            if (!welcomePage.isLinkTapped()) {
                                OptinStats.sendOptinStat(this, "optin_screen_intro_away");
                            }
                            welcomePage.setLinkTapped(false);
                        }
                        break;
                    case "OverlayPage":
                        if (activePage instanceof OverlayPage) {
                            OverlayPage overlayPage = (OverlayPage) activePage;
                            // Unlike the welcome and location cases, the overlay request flag is
                            // not reset here.
                            if (!overlayPage.isOverlayRequested()) {
                                OptinStats.sendOptinStat(this, "optin_screen_overlay_away");
                            }
                        }
                        break;
                    case "LocationPage":
                        if (activePage instanceof LocationPage) {

                            LocationPage locationPage = (LocationPage) activePage;

                            // A pending location request suppresses the stat for this pause only,
                            // and the flag is reset for the next one.
                            if (!locationPage.isPending()) {
                                OptinStats.sendOptinStat(this, "optin_screen_location_away");
                            }
                            locationPage.setPending(false);
                        }
                        break;
                    case "NotificationPage":
                        OptinStats.sendOptinStat(this, "optin_screen_notification_away");
                        break;
                    case "ChinesePage":
                        OptinStats.sendOptinStat(this, "optin_screen_chinese_away");
                        break;
                }
            }
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {

        // launched is cleared once the activity is visible; active is true only between
        // onStart and onStop.
        OptinLauncher.active = true;
        OptinLauncher.launched = false;

        super.onStart();
    }

    @Override
    protected void onStop() {
        OptinLauncher.active = false;
        super.onStop();
    }

    // endregion


    public boolean isFromNotification() {
        return fromNotification;
    }

}
