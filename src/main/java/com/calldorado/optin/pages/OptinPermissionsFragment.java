/*
 * Runs the welcome step of the opt-in flow. It shows terms text with privacy and EULA links,
 * privacy choice buttons that depend on the region, and rows for phone and contacts access. After
 * the continue button is pressed, it walks the user through the system permission dialogs one
 * group at a time. initViews builds the permission group list and the views; onNextClicked leads
 * to onLayoutReady, which either asks for the default SMS role first or goes straight to
 * requestNextPermissionGroup. Each result arrives in onRequestPermissionsResult, onActivityResult
 * or onRoleResult, which record statistics and call requestNextPermissionGroup again, so
 * permissionIndex and requestingRole carry the loop across callbacks; when no group is left,
 * moveNext2 hands control to the activity's next page.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinConfig;
import com.calldorado.optin.OptinDefaults;
import com.calldorado.optin.OptinLauncher;
import com.calldorado.optin.OptinListener;
import com.calldorado.optin.OptinStats;
import com.calldorado.optin.OptinUtils;
import com.calldorado.optin.R;
import com.calldorado.optin.databinding.OptinPermissionsBinding;
import com.calldorado.optin.model.LinkSpec;
import com.calldorado.optin.model.PrivacyRegulation;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements PageCallback so the explanation pages opened by showMoreInfo can report back through
 * setListener(this), and supplies BasePage's page hooks such as getLayoutId, setBinding, initViews
 * and shouldShowPage.
 */
public class OptinPermissionsFragment extends BasePage implements PageCallback {

    /**
     * Used both as the log tag and as the value getPageName returns.
     */
    public static final String TAG2 = "WelcomePage";
    /**
     * Each inner list is one batch passed to a single requestPermissions call, and list order is
     * the order in which the system dialogs appear; filled by collectPermissionGroups during
     * initViews.
     */
    private ArrayList<ArrayList<String>> permissionGroups = new ArrayList<>();
    /**
     * Index of the next group to request; requestNextPermissionGroup increments it right after
     * issuing a request, so once it reaches permissionGroups.size() the loop ends and the page
     * moves on.
     */
    private int permissionIndex = 0;
    /**
     * True from requestSmsRole until onPermissionFlowReturned; while it is set,
     * onRequestPermissionsResult does not start the next group, so that step is taken by the role
     * result callback instead.
     */
    private boolean requestingRole = false;
    /**
     * Filled by parseLinkTexts with the text between the first and second "###" markers of the
     * terms string; onLinkClicked compares tapped link text against it.
     */
    private String privacyLinkText = "";
    /**
     * Filled by parseLinkTexts with the text between the third and fourth "###" markers.
     */
    private String eulaLinkText = "";
    /**
     * Wall-clock milliseconds stored just after the role request is launched;
     * onPermissionFlowReturned measures the return time against it.
     */
    private long roleRequestTime = 0;


    /**
     * Set by setBinding before initViews uses it; every view access in this class goes through it.
     */
    private OptinPermissionsBinding binding2;
    /**
     * Kept so registerBackStackListener and onDestroyView can remove the same instance that was
     * added.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;
    /**
     * Only onLinkClicked sets it, and only to true; outside code reads it through isLinkTapped.
     */
    private boolean linkTapped;
    /**
     * Selects which explanation page showMoreInfo opens.
     */
    public enum MoreInfoTarget {
        PHONE,
        CONTACTS
    }
    /**
     * Config singleton captured at the start of initViews; used to mark screens as viewed.
     */
    private OptinConfig settings;

    /**
     * Builds permissionGroups in a fixed order: phone, call log, contacts, then SMS. Each group is
     * added only when PhonePermissions reports it is needed, so an empty list lets
     * requestNextPermissionGroup move on at its first call. Groups are appended to the existing
     * list, and nothing here clears it or resets permissionIndex.
     */
    private void collectPermissionGroups() {
        if (PhonePermissions.needsPhoneState(getOptinActivity())) {
            ArrayList<String> phoneGroup = new ArrayList<>();
            phoneGroup.add(Manifest.permission.READ_PHONE_STATE);
            phoneGroup.add(Manifest.permission.CALL_PHONE);

            // ANSWER_PHONE_CALLS exists only from API 26 (Android O), so it joins the phone group
            // only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                phoneGroup.add(Manifest.permission.ANSWER_PHONE_CALLS);
            }
            // PROCESS_OUTGOING_CALLS joins the phone group only when OptinUtils.hasPermission
            // reports it for this activity.
            if (OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.PROCESS_OUTGOING_CALLS)) {
                phoneGroup.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
            }
            permissionGroups.add(phoneGroup);
        }

        if (PhonePermissions.needsCallLog(getOptinActivity())) {
            // The call-log group needs both checks. It also switches the phone row title to the
            // call-log text, but applyLabels and applyColors later in initViews set that title
            // again.
            if (OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.READ_CALL_LOG)) {
                ArrayList<String> callLogGroup = new ArrayList<>();
                callLogGroup.add(Manifest.permission.READ_CALL_LOG);
                binding2.phoneTitle.setText(getString(R.string.optin_calllog_title));
                permissionGroups.add(callLogGroup);
            }
        }

        if (PhonePermissions.needsContacts(getOptinActivity())) {
            ArrayList<String> contactsGroup = new ArrayList<>();
            contactsGroup.add(Manifest.permission.READ_CONTACTS);
            contactsGroup.add(Manifest.permission.WRITE_CONTACTS);
            permissionGroups.add(contactsGroup);
        }

        // SMS permissions are asked for only in a restricted region and only when needsSms is
        // true.
        if (OptinUtils.isRestrictedRegion() && PhonePermissions.needsSms(getOptinActivity())) {
            ArrayList<String> smsGroup = new ArrayList<>();
            smsGroup.add(Manifest.permission.READ_SMS);
            smsGroup.add(Manifest.permission.SEND_SMS);
            permissionGroups.add(smsGroup);
        }

    }

    /**
     * Hides this page's progress view, then has the activity add an explanation page. That page
     * starts at progress 0 of getTotalStates() and gets this fragment as its callback. PHONE and
     * the default branch both open CallLogPermissionPage; only CONTACTS opens OptinStepPage.
     */
    private void showMoreInfo(MoreInfoTarget reason) {
        setProgressVisibility(View.INVISIBLE);
        ListenerBasePage newFragment;
        switch (reason) {
            case PHONE:
                newFragment = CallLogPermissionPage.newInstance();
                break;
            case CONTACTS:
                newFragment = OptinStepPage.newInstance();
                break;
            default:
                newFragment = CallLogPermissionPage.newInstance();
                break;
        }
        newFragment.setProgress(0, getTotalStates());
        newFragment.setActivity(getOptinActivity());
        newFragment.setListener(this);
        getOptinActivity().addPage(newFragment);
    }

    /**
     * Extracts the two link labels from the terms string by cutting at "###" markers. For "Read
     * ###Privacy### and ###EULA###", the first cut leaves "Privacy### and ###EULA###", giving
     * "Privacy"; the remainder " and ###EULA###" is then cut to "EULA###", giving "EULA". With
     * fewer markers, the missing labels are left unchanged.
     */
    private void parseLinkTexts() {
        String welcomeString = getString(R.string.optin_terms_links);
        if (welcomeString.indexOf("###") != -1) {
            welcomeString = welcomeString.substring(welcomeString.indexOf("###") + "###".length());
            if (welcomeString.indexOf("###") != -1) {
                privacyLinkText = welcomeString.substring(0, welcomeString.indexOf("###"));
                welcomeString = welcomeString.substring(welcomeString.indexOf("###") + "###".length());
                if (welcomeString.indexOf("###") != -1) {
                    welcomeString = welcomeString.substring(welcomeString.indexOf("###") + "###".length());
                    if (welcomeString.indexOf("###") != -1) {
                        eulaLinkText = welcomeString.substring(0, welcomeString.indexOf("###"));
                    }
                }
            }
        }
    }

    /**
     * Opens the call-log explanation page and records the tap; a second stat is sent when
     * OptinUtils.hasPermission reports READ_CALL_LOG.
     */
    private void onPhoneMoreInfoClicked(View view) {
        showMoreInfo(MoreInfoTarget.PHONE);
        OptinStats.sendOptinStat(getOptinActivity(), "optin_more_info_phone");

        if (OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.READ_CALL_LOG)) {
            OptinStats.sendOptinStat(getOptinActivity(), "optin_more_info_calllog");
        }
    }

    /**
     * Opens the contacts explanation page and records the tap.
     */
    private void onContactsMoreInfoClicked(View view) {
        showMoreInfo(MoreInfoTarget.CONTACTS);
        OptinStats.sendOptinStat(getOptinActivity(), "optin_more_info_contacts");
    }

    /**
     * Receives the tapped link's text from the listener given to highlightLinks; only texts equal
     * to one of the labels from parseLinkTexts set the flag.
     */
    private void onLinkClicked(String welcomeString) {
        if (welcomeString.equals(privacyLinkText) || welcomeString.equals(eulaLinkText)) {
            setLinkTapped(true);
        }
    }

    /**
     * The button is disabled before the request chain starts, so a second tap cannot start a
     * second round; nothing in this class enables it again.
     */
    private void onNextClicked(View view) {
        binding2.continueButton.setEnabled(false);
        onLayoutReady();
    }

    /**
     * Registered in a field initializer, which runs at construction, because the AndroidX activity
     * result API requires registration before the fragment is created. Results of the RoleManager
     * request arrive in onRoleResult.
     */
    private final ActivityResultLauncher<Intent> roleLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onRoleResult);

    /**
     * Any exception raised while logging the result is swallowed, so onPermissionFlowReturned runs
     * in every case.
     */
    private void onRoleResult(ActivityResult result) {
        try {
            Log.d(TAG2, "result : " + result.toString());
        } catch (Exception ignored) {}
        onPermissionFlowReturned();
    }

    /**
     * Ends this page's permission loop: it hides the progress view, sets layoutDirty and the
     * config's welcome-requested flag, then asks the activity for the next page. It is reached
     * from requestNextPermissionGroup once permissionIndex has passed the last group.
     */
    private void moveNext2() {
        Log.d(TAG2, "moveNext()");


        setProgressVisibility(View.INVISIBLE);
        // Same view that setProgressVisibility changes; GONE here replaces the INVISIBLE just set.
        binding2.progressView.setVisibility(View.GONE);

        layoutDirty = true;
        getConfig().setWelcomeRequested(true);
        getOptinActivity().showNextPage();
    }

    /**
     * The arguments bundle is empty, so all page state is built in initViews.
     */
    public static OptinPermissionsFragment newInstance() {
        Bundle args = new Bundle();
        OptinPermissionsFragment fragment = new OptinPermissionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs when continue is tapped. It reports the welcome screen to OptinLauncher's listener,
     * accepts the terms and reports completion when isOptinRequiredAfterSetup is false, and
     * records first-time consent stats. It then starts the request chain: with the SMS role when
     * hasPhoneStateAccess is true, otherwise with the first permission group.
     */
    private void onLayoutReady() {

        if (OptinLauncher.listener != null) {
            OptinLauncher.listener.onScreenChanged(OptinListener.OptinScreen.WELCOME_SCREEN);
        }

        // This branch does not return, so the permission requests below still start after
        // onCompleted.
        if (!OptinUtils.isOptinRequiredAfterSetup(getOptinActivity())) {
            acceptTerms();
            if (OptinLauncher.listener != null) {
                OptinLauncher.listener.onCompleted();
            }
        }

        // First-time consent stats are sent when canShowPage or isEligibleForPrompt allows it, and
        // the screen key is then marked viewed so the prompt check can see it.
        if(canShowPage() || OptinUtils.isEligibleForPrompt("cta_eula_consent_first", getOptinActivity())) {
            getOptinActivity().sendFirstStat("optin_cta_consent_first");
            getOptinActivity().logFirebaseEvent("optin_cta_consent_first");
            settings.markScreenViewed("cta_eula_consent_first");
        }

        Log.d(TAG2, "layoutReady: PERMISSIONS list order: " + permissionGroups.toString());
        if (PhonePermissions.hasPhoneStateAccess(getOptinActivity())) {
            requestSmsRole();
        } else {
            requestNextPermissionGroup();
        }
    }

    /**
     * Issues the next system permission dialog or, once all groups are used, moves on. completed
     * is true while a dialog is outstanding and false otherwise; onRequestPermissionsResult clears
     * it again. With three groups, calls at index 0, 1 and 2 each request one group and leave the
     * index at 1, 2 and 3; the fourth call sees 3 >= 3 and calls moveNext2.
     */
    private void requestNextPermissionGroup() {

        if (permissionIndex >= permissionGroups.size()) {
            completed = false;
            moveNext2();
            return;
        }
        completed = true;
        ArrayList<String> group = permissionGroups.get(permissionIndex);
        // Converted to an array because requestPermissions takes a String[].
        String[] groupArr = new String[group.size()];
        group.toArray(groupArr);
        // Request stats are picked by a marker permission: READ_PHONE_STATE marks the phone group,
        // READ_CONTACTS the contacts group and READ_CALL_LOG the call-log group; the SMS group
        // sends none.
        if (group.contains(Manifest.permission.READ_PHONE_STATE)) {
            OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_phone_requested");
            logOptinEvent("optin_notification_phone_requested");
            sendAnalyticsEvent("optin_notification_phone_shown_first");
        }

        if (group.contains(Manifest.permission.READ_CONTACTS)) {
            OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_contact_requested");
            logOptinEvent("optin_notification_contacts_requested");
            sendAnalyticsEvent("optin_notification_contacts_shown_first");
        }

        if (group.contains(Manifest.permission.READ_CALL_LOG)) {
            OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_calllog_requested");
            logOptinEvent("optin_notification_calllog_requested");
            sendAnalyticsEvent("optin_notification_calllog_shown_first");
        }

        // 2801 is the code onRequestPermissionsResult checks, and results with any other code are
        // dropped there. The index advances after the request, so the result callback's next call
        // picks the following group.
        requestPermissions(groupArr, 2801);
        permissionIndex++;
    }

    /**
     * Records that the intro screen was shown. First-time stats are sent when shouldShowOptin or
     * isEligibleForPrompt allows, and the key is then marked viewed.
     */
    private void trackIntroShown() {
        Log.d(TAG2, "checkPermissions " + permissionGroups.toString());
        if (OptinUtils.hasPermission(getOptinActivity(), Manifest.permission.READ_CALL_LOG)) {
            OptinStats.sendOptinStat(getOptinActivity(), "optin_screen_intro_shown_calllog");
        }

        OptinStats.sendOptinStat(getOptinActivity(), "optin_screen_intro_shown");
        if (OptinUtils.shouldShowOptin(getOptinActivity()) || OptinUtils.isEligibleForPrompt("eula_screen_viewed", getOptinActivity())) {
            getOptinActivity().sendFirstStat("optin_screen_consent_shown_first");
            getOptinActivity().logFirebaseEvent("optin_screen_consent_shown_first");
            settings.markScreenViewed("eula_screen_viewed");
        }
        logOptinEvent("optin_notification_intro_shown");
    }

    /**
     * Sets default titles from string resources and logs them; applyColors runs right after this
     * in initViews and replaces these texts with values from OptinConfig.
     */
    private void applyLabels() {
        binding2.phoneTitle.setText(R.string.optin_phone_title);
        binding2.contactsTitle.setText(R.string.optin_contacts_title);
        binding2.headerText.setText(getString(R.string.optin_welcome_header));

        Log.d(TAG2, "View: " + binding2.phoneTitle.getTag().toString() + " String: " + binding2.phoneTitle.getText());
        Log.d(TAG2, "View: " + binding2.contactsTitle.getId() + " String: " + binding2.contactsTitle.getText());
        Log.d(TAG2, "View: " + binding2.headerText.getId() + " String: " + binding2.headerText.getText());
    }

    /**
     * Hides rows that do not apply. When isOptinRequiredAfterSetup is true, the terms text and
     * both privacy choices are hidden, overriding the VISIBLE that the region block in initViews
     * set just before. The contacts row is hidden only when contacts are not needed and the region
     * is not restricted. The phone row is hidden when neither phone state nor call log is needed.
     */
    private void setupViewsVisibility() {
        if (OptinUtils.isOptinRequiredAfterSetup(getOptinActivity())) {
            Log.d(TAG2, "setupViewsVisibility: Terms accepted");
            binding2.termsText.setVisibility(View.GONE);
            binding2.firstPrivacyChoice.setVisibility(View.GONE);
            binding2.secondPrivacyChoice.setVisibility(View.GONE);
        }

        if (!PhonePermissions.needsContacts(getOptinActivity()) && !OptinUtils.isRestrictedRegion()) {
            Log.d(TAG2, "setupViewsVisibility: Should not show contacts");
            binding2.contactsMoreInfo.setVisibility(View.GONE);
            binding2.contactsTitle.setVisibility(View.GONE);
        }

        if (!PhonePermissions.needsCallLog(getOptinActivity()) && !PhonePermissions.needsPhoneState(getOptinActivity())) {
            Log.d(TAG2, "setupViewsVisibility: Should not show phone");
            binding2.phoneMoreInfo.setVisibility(View.GONE);
            binding2.phoneTitle.setVisibility(View.GONE);
        }

        // The intro text is changed only when none of the three permission kinds is needed: it is
        // shown in a restricted region and hidden elsewhere. In every other case it keeps its
        // layout visibility.
        if (
                !PhonePermissions.needsContacts(getOptinActivity())
                        && !PhonePermissions.needsPhoneState(getOptinActivity())
                        && !PhonePermissions.needsCallLog(getOptinActivity())
        ) {
            Log.d(TAG2, "setupViewsVisibility: Should not show call log");
            if (OptinUtils.isRestrictedRegion()) {
                binding2.introText.setVisibility(View.VISIBLE);
            } else {
                binding2.introText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the dialog shown on back press. Its width is the screen width minus 48dp: if dpToPx
     * gives 144px for 48dp on a 1080px-wide screen, the dialog is 936px wide, with wrapped height
     * and centered.
     */
    private void showBackDialog() {
        Dialog dialog = new Dialog(getOptinActivity(), R.style.OptinDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutInflater.from(getOptinActivity()).inflate(R.layout.optin_back_dialog, null));
        dialog.setCanceledOnTouchOutside(true);

        // getWindow can return null; size, gravity and the transparent background are applied only
        // when a window exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(OptinUtils.getScreenWidth(getOptinActivity()) - OptinUtils.dpToPx(getOptinActivity(), 48), WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Button dismiss = dialog.findViewById(R.id.back_dialog_button);
        TextView text = dialog.findViewById(R.id.back_dialog_text);

        dismiss.setTextColor(OptinConfig.getInstance(getContext()).getBodyTextColorSecond());
        text.setTextColor(OptinConfig.getInstance(getContext()).getBodyTextColorSecond());

        AppCompatImageView image = dialog.findViewById(R.id.back_dialog_icon);
        // Tints the icon already set in the dialog layout with the back-dialog tint color.
        image.setImageDrawable(OptinUtils.tintDrawable(image.getDrawable(), getResources().getColor(R.color.optin_back_dialog_icon_tint)));
        dismiss.setOnClickListener(view -> dismissDialog(dialog, view));

        // Returns true for every key, so the dialog consumes all key events, and only the back key
        // dismisses it; touches outside still cancel it through setCanceledOnTouchOutside.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Shared continuation after either the RoleManager screen or the older default-SMS screen
     * returns. It clears requestingRole and, when the app still is not the default SMS app, checks
     * how fast the return came. For example, with a launch at t=1000 and a return at t=1150, 150 <
     * 200, so "never_ask_again_role" is written to default shared preferences; a return at t=1300
     * leaves it alone. It then requests the next group.
     */
    private void onPermissionFlowReturned() {
        requestingRole = false;

        if (!PhonePermissions.isDefaultSmsApp(getOptinActivity())) {
            // An immediate return means the system did not show the role dialog
            if (System.currentTimeMillis() - roleRequestTime < 200) {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getOptinActivity());
                prefs.edit().putBoolean("never_ask_again_role", true).apply();
            }
        }

        requestNextPermissionGroup();
    }

    /**
     * Marks both the privacy policy and the EULA accepted in the config, then runs
     * OptinDefaults.init; onLayoutReady calls it only when isOptinRequiredAfterSetup is false.
     */
    private void acceptTerms() {
        Log.d(TAG2, "verifyAcceptance: ");

        OptinConfig conf = OptinConfig.getInstance(getOptinActivity());
        conf.setPpAccepted(true);
        conf.setEulaAccepted(true);
        OptinDefaults.init(getOptinActivity());
    }

    /**
     * Returns false without any UI when isOptinRequiredAfterSetup is true; otherwise it shows the
     * back dialog and returns true.
     */
    @Override
    public boolean onBackPressed() {
        Log.d(TAG2, "back: ");
        if (OptinUtils.isOptinRequiredAfterSetup(getContext())) {
            return false;
        }
        showBackDialog();
        return true;
    }

    /**
     * Asks the user to make this app the default SMS app. If it already is, the next permission
     * group is requested at once and requestingRole stays false. Otherwise requestingRole is set,
     * and the request uses RoleManager's intent on API 29+ or ACTION_CHANGE_DEFAULT with this
     * package name on older versions. The result comes back through roleLauncher or
     * onActivityResult, both of which end in onPermissionFlowReturned.
     */
    public void requestSmsRole() {
        if (PhonePermissions.isDefaultSmsApp(getOptinActivity())) {
            requestNextPermissionGroup();
            return;
        }
        requestingRole = true;
        // API 29 (Android 10) is where RoleManager and ROLE_SMS were added.
        if (Build.VERSION.SDK_INT >= 29) {
            RoleManager roleManager = getOptinActivity().getSystemService(RoleManager.class);
            boolean isSmsRoleAvailable = roleManager.isRoleAvailable(RoleManager.ROLE_SMS);
            Log.d(TAG2, "isSmsRoleAvailable: " + isSmsRoleAvailable);
            if (roleManager != null) {
                Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
                roleLauncher.launch(roleRequestIntent);
            } else {
                Log.d(TAG2, "roleManager null");
            }
        } else {
            Intent intent =
                    new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getOptinActivity().getPackageName());
            // onActivityResult does not check 5523; it handles every result the same way.
            startActivityForResult(intent, 5523);
        }
        // Stored after the launch call, so the 200 ms check in onPermissionFlowReturned measures
        // from just after the request was made.
        roleRequestTime = System.currentTimeMillis();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.optin_permissions_page;
    }

    /**
     * Keeps the binding only when it is an OptinPermissionsBinding; other objects are ignored.
     */
    @Override
    protected void setBinding(Object binding) {
        if (binding instanceof OptinPermissionsBinding) {
            this.binding2 = (OptinPermissionsBinding) binding;
        }
    }

    /**
     * Builds the page once its view exists. The order is: config, more-info listeners, linked
     * terms text and privacy choice buttons for the region, then permission groups, stats,
     * visibility, the back-stack listener, texts and colors. setupViewsVisibility runs after the
     * region block, so it can hide what that block showed; applyColors runs after applyLabels, so
     * the config texts are the ones displayed.
     */
    @Override
    protected void initViews(View view) {
        settings = OptinConfig.getInstance(requireActivity());
        Log.d(TAG2, "layoutCreated()");
        binding2.phoneMoreInfo.setOnClickListener(this::onPhoneMoreInfoClicked);
        binding2.contactsMoreInfo.setOnClickListener(this::onContactsMoreInfoClicked);

        if (getOptinActivity() != null) {
            // Both LinkSpecs use "###" as their marker, the same marker parseLinkTexts later cuts
            // on; taps are sent to onLinkClicked through the listener below.
            LinkSpec link1 = new LinkSpec("###", "https://legal.example/privacy-policy/", "optin_more_info_privacy");
            LinkSpec link2 = new LinkSpec("###", "https://legal.example/end-user-license-agreement/", "optin_more_info_eula");

            String textValue = binding2.termsText.getText().toString();
            OptinUtils.LinkClickListener listener = this::onLinkClicked;
            binding2.termsText.setText(OptinUtils.highlightLinks(getOptinActivity(), listener, textValue, false, link1, link2));
            // LinkMovementMethod lets the clickable spans receive taps, and the transparent
            // highlight color keeps tapped links from showing a highlight.
            binding2.termsText.setMovementMethod(LinkMovementMethod.getInstance());
            binding2.termsText.setHighlightColor(Color.TRANSPARENT);

            // Only one regulation block runs, checked in the order CCPA, CPA, DPA. The "_first"
            // stats go out only when canShowPage is true, while the plain stats go out every time.
            // In the CCPA block the two buttons keep the text from the layout.
            if (OptinUtils.isCcpaRegion(getOptinActivity())) {

                if (canShowPage()) {
                    OptinStats.sendOptinStat(getOptinActivity(), "optin_ccpa_shown_first");
                    OptinStats.sendOptinStat(getOptinActivity(), "optin_cpra_shown_first");
                }
                OptinStats.sendOptinStat(getOptinActivity(), "optin_ccpa_shown");
                OptinStats.sendOptinStat(getOptinActivity(), "optin_cpra_shown");

                binding2.firstPrivacyChoice.setVisibility(View.VISIBLE);
                binding2.firstPrivacyChoice.setOnClickListener(this::onCcpaClicked);

                binding2.secondPrivacyChoice.setVisibility(View.VISIBLE);
                binding2.secondPrivacyChoice.setOnClickListener(this::onCpraClicked);

            } else if (OptinUtils.isCpaRegion(getOptinActivity())) {

                // In the CPA region, the UCPA stats and the second choice button appear only when
                // OptinLauncher.OptinStatus reports the cutoff date has passed; otherwise the
                // second button keeps its layout visibility.
                boolean isCutoffDate = OptinLauncher.OptinStatus.isAfterCutoffDate();

                if (canShowPage()) {
                    OptinStats.sendOptinStat(getOptinActivity(), "optin_cpa_shown_first");

                    if (isCutoffDate)
                        OptinStats.sendOptinStat(getOptinActivity(), "optin_ucpa_shown_first");
                }
                OptinStats.sendOptinStat(getOptinActivity(), "optin_cpa_shown");
                if (isCutoffDate)
                    OptinStats.sendOptinStat(getOptinActivity(), "optin_ucpa_shown");

                binding2.firstPrivacyChoice.setText(R.string.optin_cpa_choice);
                binding2.firstPrivacyChoice.setVisibility(View.VISIBLE);
                binding2.firstPrivacyChoice.setOnClickListener(this::onCpaClicked);

                if (isCutoffDate) {
                    binding2.secondPrivacyChoice.setText(R.string.optin_ucpa_choice);
                    binding2.secondPrivacyChoice.setVisibility(View.VISIBLE);
                    binding2.secondPrivacyChoice.setOnClickListener(this::onUcpaClicked);
                }
            } else if (OptinUtils.isDpaRegion(getOptinActivity())) {

                if(canShowPage()) {
                    OptinStats.sendOptinStat(getOptinActivity(), "optin_ctdpa_shown_first");
                    OptinStats.sendOptinStat(getOptinActivity(), "optin_vcdpa_shown_first");
                }
                OptinStats.sendOptinStat(getOptinActivity(), "optin_ctdpa_shown");
                OptinStats.sendOptinStat(getOptinActivity(), "optin_vcdpa_shown");

                binding2.firstPrivacyChoice.setText(R.string.optin_ctdpa_choice);
                binding2.firstPrivacyChoice.setVisibility(View.VISIBLE);
                binding2.firstPrivacyChoice.setOnClickListener(this::onCtdpaClicked);

                binding2.secondPrivacyChoice.setText(R.string.optin_vcdpa_choice);
                binding2.secondPrivacyChoice.setVisibility(View.VISIBLE);
                binding2.secondPrivacyChoice.setOnClickListener(this::onVcdpaClicked);
            }
        }

        if (getOptinActivity() != null) {
            collectPermissionGroups();
            binding2.continueButton.setOnClickListener(this::onNextClicked);
            trackIntroShown();
            setupViewsVisibility();
            registerBackStackListener();
            applyLabels();
            applyColors();
            setProgressVisibility(View.VISIBLE);
            parseLinkTexts();
        }
    }

    /**
     * Applies colors and texts from OptinConfig. The header color is the first entry of
     * getHeaderColors, so that list must have at least one entry. The four text setters at the end
     * replace the resource strings that applyLabels set.
     */
    public void applyColors() {
        OptinConfig conf = OptinConfig.getInstance(getContext());
        binding2.headerText.setTextColor(conf.getHeaderColors().get(0));
        int bodyColor = conf.getBodyTextColorMain();
        binding2.phoneTitle.setTextColor(bodyColor);
        binding2.contactsTitle.setTextColor(bodyColor);
        binding2.introText.setTextColor(conf.getBodyTextColorSecond());

        binding2.termsText.setTextColor(conf.getBodyTextColorSecond());

        binding2.continueButton.setTextColor(conf.getCtaTextColor());

        int primaryColor = conf.getPrimaryColor();
        binding2.phoneMoreInfo.setTextColor(primaryColor);
        binding2.contactsMoreInfo.setTextColor(primaryColor);

        binding2.headerText.setText(conf.getHeaderTextWelcome());
        binding2.introText.setText(conf.getIntroText());
        binding2.phoneTitle.setText(conf.getPhonePermissionTitle());
        binding2.contactsTitle.setText(conf.getContactsPermissionTitle());
    }


    /**
     * Receives the result of the pre-API-29 default-SMS request started with code 5523. Because
     * the request code is not checked, any result delivered here continues the flow through
     * onPermissionFlowReturned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG2, "onActivityResult: " + "reqCode=" + requestCode + ", resultCode=" + resultCode);
        onPermissionFlowReturned();
    }

    /**
     * Handles the result of one permission group. For each of READ_PHONE_STATE, READ_CONTACTS and
     * READ_CALL_LOG, it reads the current grant state with checkSelfPermission rather than
     * grantResults. It sorts the outcome into three codes for trackEvent: 0 granted, 1 denied
     * while the system would still show a rationale, 2 denied without a rationale, counted as
     * never ask. Other permissions in the group produce no stats.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG2, "onRequestPermissionsResult requestCode = " + requestCode + ",\n" + "permissions = " + Arrays.toString(permissions) + ",\n" + "grantResults = " + Arrays.toString(grantResults));
        // Cleared before the request-code check, so even a dropped result ends the pending state.
        completed = false;

        if (requestCode != 2801) {
            return;
        }

        Log.d(TAG2, "onRequestPermissionsResult: shouldShowRequestPermissionRationale = " + ActivityCompat.shouldShowRequestPermissionRationale(getOptinActivity(), Manifest.permission.READ_PHONE_STATE));

        for (String permission : permissions) {

            // A rationale-style denial also records the dismissal in the config under the class
            // name joined to the permission, and calls setBackPressed(true) on the activity.
            if (Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permission)) {
                if (ContextCompat.checkSelfPermission(getOptinActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG2, "onRequestPermissionsResult: StatConstants.optin_web_phone_accept");
                    OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_phone_accepted");
                    logOptinEvent("optin_notification_phone_accepted");
                    sendAnalyticsEvent("optin_notification_phone_accepted_first");
                    getOptinActivity().logFirebaseEvent("optin_permission_phone_accepted");


                    if (canShowPage() || OptinUtils.isEligibleForPrompt("phone_state_screen_viewed", getOptinActivity())) {
                        Log.d(TAG2, "onRequestPermissionsResult: StatConstants.first_phone_accept");
                        getOptinActivity().sendFirstStat("optin_permission_phone_accepted_first");
                        getOptinActivity().logFirebaseEvent("optin_permission_phone_accepted_first");
                    }

                    OptinUtils.sendFirebaseEvent(getOptinActivity(), "cdo_phone_accepted", "phone permission accepted in optin");
                    trackEvent(Manifest.permission.READ_PHONE_STATE, 0);
                } else {
                    Log.d(TAG2, "onRequestPermissionsResult: StatConstants.optin_web_phone_deny");

                    // Android returns true here after a plain denial and false once the user has
                    // chosen not to be asked again, which is why the else branch counts as never
                    // ask.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                        OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_phone_denied");
                        logOptinEvent("optin_notification_phone_denied");
                        getConfig().setUserDismissed(OptinPermissionsFragment.class.getSimpleName() + "_" + Manifest.permission.READ_PHONE_STATE);
                        getOptinActivity().setBackPressed(true);
                        trackEvent(Manifest.permission.READ_PHONE_STATE, 1);
                    } else {
                        OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_phone_neverask");
                        logOptinEvent("optin_notification_phone_neverask");
                        trackEvent(Manifest.permission.READ_PHONE_STATE, 2);
                    }
                }
                // The phone screen is marked viewed whatever the outcome.
                settings.markScreenViewed("phone_state_screen_viewed");
                // In restricted regions, unless the app is already the default SMS app,
                // requestSmsRole follows the phone-state result. It sets
                // requestingRole, which keeps the loop's final requestNextPermissionGroup from
                // running.
                if (OptinUtils.isRestrictedRegion() && !PhonePermissions.isDefaultSmsApp(getOptinActivity()))
                    requestSmsRole();

            } else if (Manifest.permission.READ_CONTACTS.equalsIgnoreCase(permission)) {
                // Same three-way split as the phone branch, under the contacts keys.
                if (ContextCompat.checkSelfPermission(getOptinActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG2, "onRequestPermissionsResult: StatConstants.optin_web_contacts_accept");
                    OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_contacts_accepted");
                    logOptinEvent("optin_notification_contacts_accepted");
                    sendAnalyticsEvent("optin_notification_contacts_accepted_first");

                    if (canShowPage() || OptinUtils.isEligibleForPrompt("contacts_screen_viewed", getOptinActivity())) {
                        Log.d(TAG2, "onRequestPermissionsResult: StatConstants.first_contacts_accept");
                        getOptinActivity().sendFirstStat("optin_permission_contacts_accepted_first");
                        getOptinActivity().logFirebaseEvent("optin_permission_contacts_accepted_first");
                    }

                    OptinUtils.sendFirebaseEvent(getOptinActivity(), "cdo_read_contacts_accepted", "read contacts permission accepted in optin");
                    trackEvent(Manifest.permission.READ_CONTACTS, 0);
                } else {
                    Log.d(TAG2, "onRequestPermissionsResult: StatConstants.optin_web_contacts_deny");

                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                        OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_contacts_denied");
                        logOptinEvent("optin_notification_contacts_denied");
                        getConfig().setUserDismissed(OptinPermissionsFragment.class.getSimpleName() + "_" + Manifest.permission.READ_CONTACTS);
                        getOptinActivity().setBackPressed(true);
                        trackEvent(Manifest.permission.READ_CONTACTS, 1);
                    } else {
                        OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_contacts_neverask");
                        logOptinEvent("optin_notification_contacts_neverask");
                        trackEvent(Manifest.permission.READ_CONTACTS, 2);
                    }
                }
                settings.markScreenViewed("contacts_screen_viewed");
            } else if (Manifest.permission.READ_CALL_LOG.equalsIgnoreCase(permission)) {
                // Same three-way split for the call log, under the call-log keys.
                if (ContextCompat.checkSelfPermission(getOptinActivity(), permission) == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG2, "onRequestPermissionsResult: StatConstants.");
                    OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_calllog_accepted");
                    logOptinEvent("optin_notification_calllog_accepted");
                    sendAnalyticsEvent("optin_notification_calllog_accepted_first");

                    if (canShowPage() || OptinUtils.isEligibleForPrompt("call_log_screen_viewed", getOptinActivity())) {
                        Log.d(TAG2, "onRequestPermissionsResult: StatConstants.FIRST_CALLLOG_ACCEPT");
                        getOptinActivity().sendFirstStat("optin_permission_calllog_accepted_first");
                        getOptinActivity().logFirebaseEvent("optin_permission_calllog_accepted_first");
                    }

                    OptinUtils.sendFirebaseEvent(getOptinActivity(), "cdo_read_call_log_accepted", "read call permission accepted in optin");
                    trackEvent(Manifest.permission.READ_CALL_LOG, 0);
                } else {
                    Log.d(TAG2, "onRequestPermissionsResult: StatConstants.");

                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG)) {
                        OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_calllog_denied");
                        logOptinEvent("optin_notification_calllog_denied");
                        getConfig().setUserDismissed(OptinPermissionsFragment.class.getSimpleName() + "_" + Manifest.permission.READ_CALL_LOG);
                        getOptinActivity().setBackPressed(true);
                        trackEvent(Manifest.permission.READ_CALL_LOG, 1);
                    } else {
                        OptinStats.sendOptinStat(getOptinActivity(), "optin_permission_calllog_neverask");
                        logOptinEvent("optin_notification_calllog_neverask");
                        trackEvent(Manifest.permission.READ_CALL_LOG, 2);
                    }
                }
                settings.markScreenViewed("call_log_screen_viewed");
            }
        }
        Log.d(TAG2, "onRequestPermissionsResult: welcomeReqFirst = " + getConfig().isWelcomeRequested() + ", sholdShowRationale =  " + ActivityCompat.shouldShowRequestPermissionRationale(getOptinActivity(), Manifest.permission.READ_PHONE_STATE));

        // Skipped when requestSmsRole in the loop above set requestingRole;
        // onPermissionFlowReturned then requests the next group after the role screen returns.
        if(!requestingRole) {
            requestNextPermissionGroup();
        }
    }

    /**
     * Passes step straight to setProgressVisibility, so it must be a View visibility constant; 0
     * equals View.VISIBLE, which is what the back-stack listener passes.
     */
    static void setStep(OptinPermissionsFragment fragment, int step) {
        fragment.setProgressVisibility(step);
    }

    /**
     * In the CCPA region, the first choice button opens the limit-data screen and the second opens
     * the do-not-sell screen for CCPA.
     */
    private void onCcpaClicked(View view) {
        OptinLauncher.OptinStatus.openCpraLimitData(getContext());
    }

    private void onCpraClicked(View view) {
        OptinLauncher.OptinStatus.openDoNotSellMyData(getContext(), PrivacyRegulation.CCPA);
    }

    /**
     * The remaining handlers each open the do-not-sell screen for the single regulation they pass.
     */
    private void onCpaClicked(View view) {
        OptinLauncher.OptinStatus.openDoNotSellMyData(getContext(), PrivacyRegulation.CPA);
    }

    private void onUcpaClicked(View view) {
        OptinLauncher.OptinStatus.openDoNotSellMyData(getContext(), PrivacyRegulation.UCPA);
    }

    private void onCtdpaClicked(View view) {
        OptinLauncher.OptinStatus.openDoNotSellMyData(getContext(), PrivacyRegulation.CTDPA);
    }

    private void onVcdpaClicked(View view) {
        OptinLauncher.OptinStatus.openDoNotSellMyData(getContext(), PrivacyRegulation.VCDPA);
    }

    /**
     * The clicked view is not used; the click only closes the dialog.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Replaces any listener from an earlier call, so at most one listener from this page is
     * attached. The listener shows the progress view again whenever the back stack count drops to
     * 0.
     */
    private void registerBackStackListener() {
        if (backStackListener != null) {
            getFragmentManager().removeOnBackStackChangedListener(backStackListener);
        }
        backStackListener =
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        // Show the progress again once this page is back on top
                        if (getFragmentManager() != null &&
                                getFragmentManager().getBackStackEntryCount() == 0) {
                            setStep(OptinPermissionsFragment.this, 0);
                        }
                    }
                };
        getFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    /**
     * Removes the listener before the view is torn down, so it stops reaching binding2 through
     * setStep. The field is nulled so a later registerBackStackListener adds a fresh one.
     */
    @Override
    public void onDestroyView() {
        if (backStackListener != null && getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(backStackListener);
            backStackListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDone() {

    }

    /**
     * Returns TAG2, so the page name is "WelcomePage".
     */
    @Override
    public String getPageName() {
        return TAG2;
    }

    /**
     * Reports whether a privacy or EULA link has been tapped on this page.
     */
    public boolean isLinkTapped() {
        return linkTapped;
    }

    public void setLinkTapped(boolean linkTapped) {
        this.linkTapped = linkTapped;
    }

    /**
     * Used both to show and to hide progressView.
     */
    private void setProgressVisibility(int visibility) {
        binding2.progressView.setVisibility(visibility);
    }

    /**
     * Whether this page is shown is decided entirely by PhonePermissions.shouldShowPhonePage.
     */
    @Override
    public boolean shouldShowPage(OptinActivity activity) {
        return PhonePermissions.shouldShowPhonePage(activity);
    }
}
