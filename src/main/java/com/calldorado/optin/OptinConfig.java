/*
 * Keeps opt-in settings in one private SharedPreferences file and copies selected Firebase Remote
 * Config values into it, so the rest of the flow reads everything through plain getters. The first
 * getInstance call builds the singleton. Its constructor checks that a Firebase app exists, then
 * starts a fetch with no minimum interval. When the fetch completes, onFetchComplete copies a
 * fixed set of keys into the preferences by type, but only those whose value came from the server,
 * and then notifies the one registered listener. Getters return stored values or fall back to
 * resource strings, colors or hard-coded defaults, and setters write with apply. The interval
 * checks compare whole hours since a stored timestamp with a stored interval in hours.
 */
package com.calldorado.optin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.calldorado.optin.model.PrivacyRegulation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.ArrayList;

public class OptinConfig {

    private final static String LOG_TAG = "n";
    /**
     * Created once and then reused, so the Context passed to later getInstance calls is ignored.
     */
    private static OptinConfig sInstance;
    private FirebaseRemoteConfig remoteConfig;
    private final SharedPreferences prefs;
    /**
     * Kept for the singleton's lifetime and used to resolve default strings, colors and the app
     * name, and to open the separate preferences file used by the chinese-first flag.
     */
    private Context context;
    /**
     * Type tags that saveFirebaseValue compares with equals; a tag matching none of the three
     * stores nothing.
     */
    String typeBoolean = "boolean";
    String typeLong = "long";
    String typeString = "string";

    /**
     * Only one listener is held; setListener replaces it. If it is registered after the fetch has
     * completed, it is not called for that fetch.
     */
    private FetchCompleteListener listener = null;


    interface FetchCompleteListener {
        void onConfigLoaded();
    }

    /**
     * Synchronized so that two threads calling this at the same time for the first time still
     * create only one instance.
     */
    public static synchronized OptinConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OptinConfig(context);
        }
        return sInstance;
    }

    private OptinConfig(Context context) {
        this.context = context;
        // Assigned before initRemoteConfig runs because the fetch callback writes into prefs. The
        // fetch therefore starts on the very first getInstance call.
        prefs = context.getSharedPreferences("optin_prefs", Context.MODE_PRIVATE);
        initRemoteConfig(context);
    }


    /**
     * Leaves the stored preference untouched unless the value's source is remote. A key missing on
     * the server keeps its last saved value or the getter's default. For example, if
     * firebase_reoptin_interval_hours is absent, getReoptinIntervalHours keeps returning the
     * earlier saved number, or 0.
     */
    private void saveFirebaseValue(String key, String type) {
        if (remoteConfig == null) {
            return;
        }
        final FirebaseRemoteConfigValue value = remoteConfig.getValue(key);
        if (value.getSource() != FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
            Log.d(LOG_TAG,
                    "setFirebasePreference: key does NOT exist in firebase: " + key);
            return;
        }
        Log.d(LOG_TAG, "setFirebasePreference: key exists in firebase: " + key +
                " = " + value.asString());

        // The type tag picks the typed conversion and the typed put, so each key must be read back
        // with the matching typed getter.
        if (type.equals(typeBoolean)) {
            prefs.edit().putBoolean(key, value.asBoolean()).apply();
        } else if (type.equals(typeString)) {
            prefs.edit().putString(key, value.asString()).apply();
            Log.d(LOG_TAG, "saveConfigFromFirebase: " + key + " " + value.asString());
        } else if (type.equals(typeLong)) {
            prefs.edit().putLong(key, value.asLong()).apply();
        }
    }


    /**
     * With the default 0, isReoptinIntervalPassed is true for any non-negative elapsed time.
     */
    private long getReoptinIntervalHours() {
        Log.d(LOG_TAG, "getReoptinIntervalHours: " + prefs.getLong("firebase_reoptin_interval_hours", 0));
        return prefs.getLong("firebase_reoptin_interval_hours", 0);
    }

    private void initRemoteConfig(Context context) {
        // Check if Remote Config is initialized before using it. The FirebaseApp is checked first,
        // because FirebaseRemoteConfig.getInstance() throws without one.
        boolean firebaseAppInitialized = !FirebaseApp.getApps(context).isEmpty();
        // Both task checks read the task's state at once and do not wait. Remote config is used
        // only if ensureInitialized has already completed; otherwise nothing is fetched for this
        // instance and the getters rely on stored values and defaults.
        boolean remoteConfigInitialized = firebaseAppInitialized && (FirebaseRemoteConfig.getInstance().ensureInitialized().isSuccessful() ||
                FirebaseRemoteConfig.getInstance().ensureInitialized().isComplete());

        // remoteConfigInitialized already includes firebaseAppInitialized, so the second operand
        // adds no extra condition.
        if (remoteConfigInitialized && firebaseAppInitialized) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            fetchRemoteConfig();
        } else {
            Log.e(LOG_TAG, "CdoRemoteConfig not starting because Firebase has not been initialized in the app");
        }
    }

    private void fetchRemoteConfig() {
        if (remoteConfig == null) {
            return;
        }
        // A minimum fetch interval of 0 lets each fetch go to the server instead of being served
        // from the cached result.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // fetchAndActivate makes the fetched values active before onFetchComplete reads them
        // through getValue.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this::onFetchComplete);
    }

    /**
     * A labelRes of 0 means the manifest label was given as literal text, so nonLocalizedLabel is
     * used; otherwise the label resource is resolved, which yields the localized name.
     */
    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Runs on both success and failure. Only a successful fetch persists the nine keys, but the
     * listener is notified in either case, so it cannot tell from the callback alone whether
     * values changed.
     */
    private void onFetchComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Log.d(LOG_TAG, "onComplete: SUCEESS");

            saveFirebaseValue("firebase_should_send_notification", typeBoolean);
            saveFirebaseValue("firebase_screens_order", typeString);
            saveFirebaseValue("firebase_screens_order_q", typeString);
            saveFirebaseValue("firebase_overlay_tutorial_delay_ms", typeLong);
            saveFirebaseValue("firebase_reoptin_interval_hours", typeLong);
            saveFirebaseValue("firebase_optin_transition_animation", typeLong);
            saveFirebaseValue("firebase_notification_interval_hours", typeLong);
            saveFirebaseValue("optin_overlay_forced", typeBoolean);
            saveFirebaseValue("firebase_optin_overlay_a11_strategy", typeLong);
        } else {
            Log.d(LOG_TAG, "onComplete: Not successful " + task.getException());
        }
        if (listener != null) {
            listener.onConfigLoaded();
        }
    }

    public String getHeaderTextPhone() {

        // A stored headerTextPhone wins. Otherwise the resource string is used, unless it is the
        // placeholder "Optin Test", in which case the app name is used. The other header getters
        // follow the same pattern.
        return prefs.getString("headerTextPhone", context.getString(R.string.Q).equals("Optin Test") ? getAppName(context) : context.getString(R.string.Q));
    }

    public boolean isNotificationIntervalPassed() {
        // Elapsed milliseconds are divided by 3,600,000 with integer division, so partial hours
        // are dropped. For example, 5,399,999 ms counts as 1 hour. With no stored timestamp (0),
        // the elapsed time is the whole epoch time, so the check passes.
        Log.d(LOG_TAG, "timeIntervalPast: hours past = " + ((System.currentTimeMillis() - getNotificationSentTimestamp()) / 3600000));
        return ((System.currentTimeMillis() - getNotificationSentTimestamp()) / (3600000)) >= getNotificationIntervalHours();
    }

    public boolean isReoptinIntervalPassed() {
        Log.d(LOG_TAG, "timeIntervalPast: hours past = " + ((System.currentTimeMillis() - getOptinShownTimestamp()) / 3600000));
        // Same truncated-hours comparison as isNotificationIntervalPassed, using the opt-in shown
        // timestamp and the reoptin interval.
        return ((System.currentTimeMillis() - getOptinShownTimestamp()) / (3600000)) >= getReoptinIntervalHours();
    }

    public long getOptinShownTimestamp() {
        Log.d(LOG_TAG, "getOptinShownTimestamp: " + prefs.getLong("optin_shown_timestamp", 0));
        return prefs.getLong("optin_shown_timestamp", 0);
    }

    /**
     * Devices on Android Q or later read the separate _q key with its own default. The
     * comma-separated tokens are mapped to page names in order. Unknown tokens, including ones
     * with spaces such as " location", are dropped, and duplicates are kept. The pre-Q default
     * gives WelcomePage, LocationPage, ChinesePage, OverlayPage, NotificationPage.
     */
    public ArrayList getScreensOrder() {
        String screenOrderString;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            screenOrderString = prefs.getString("firebase_screens_order_q", "welcome,overlay,notification,location,chinese");
        } else {
            screenOrderString = prefs.getString("firebase_screens_order", "welcome,location,chinese,overlay,notification");
        }
        String[] screenOrderArray = screenOrderString.split(",");
        ArrayList<String> screenOrder = new ArrayList<>();
        for (String s : screenOrderArray) {
            switch (s) {
                case "welcome":
                    screenOrder.add("WelcomePage");
                    break;
                case "location":
                    screenOrder.add("LocationPage");
                    break;
                case "chinese":
                    screenOrder.add("ChinesePage");
                    break;
                case "overlay":
                    screenOrder.add("OverlayPage");
                    break;
                case "notification":
                    screenOrder.add("NotificationPage");
                    break;
            }
        }
        return screenOrder;
    }

    /**
     * Each accepted name reads the boolean key of the same name, defaulting to false. Any other
     * name returns false without touching prefs. The accepted names are the same thirteen that
     * markScreenViewed writes.
     */
    public boolean isScreenViewed(String screen) {
        boolean viewed = false;
        switch (screen) {
            case "call_log_screen_viewed":
                viewed = prefs.getBoolean("call_log_screen_viewed", false);
                break;
            case "contacts_screen_viewed":
                viewed = prefs.getBoolean("contacts_screen_viewed", false);
                break;
            case "coarse_location_screen_viewed":
                viewed = prefs.getBoolean("coarse_location_screen_viewed", false);
                break;
            case "phone_state_screen_viewed":
                viewed = prefs.getBoolean("phone_state_screen_viewed", false);
                break;
            case "background_location_screen_viewed":
                viewed = prefs.getBoolean("background_location_screen_viewed", false);
                break;
            case "overlay_screen_viewed":
                viewed = prefs.getBoolean("overlay_screen_viewed", false);
                break;
            case "welcome_screen_viewed":
                viewed = prefs.getBoolean("welcome_screen_viewed", false);
                break;
            case "eula_screen_viewed":
                viewed = prefs.getBoolean("eula_screen_viewed", false);
                break;
            case "cta_location_first":
                viewed = prefs.getBoolean("cta_location_first", false);
                break;

            case "cta_overlay_first":
                viewed = prefs.getBoolean("cta_overlay_first", false);
                break;
            case "optin_cta_notification_first":
                viewed = prefs.getBoolean("optin_cta_notification_first", false);
                break;
            case "cta_welcome_first":
                viewed = prefs.getBoolean("cta_welcome_first", false);
                break;
            case "cta_eula_consent_first":
                viewed = prefs.getBoolean("cta_eula_consent_first", false);
                break;


        }
        return viewed;
    }


    public PrivacyRegulation getTestLegislation() {
        // When nothing is stored, the default is NONE's toString, which fromName resolves.
        return PrivacyRegulation.Lookup.fromName(prefs.getString("test_legislation", PrivacyRegulation.NONE.toString()));
    }

    /**
     * Sets the key named by the screen string to true. Names outside the thirteen cases are
     * ignored.
     */
    public void markScreenViewed(String screen) {
        switch (screen) {

            case "cta_overlay_first":
                prefs.edit().putBoolean("cta_overlay_first", true).apply();
                break;
            case "cta_location_first":
                prefs.edit().putBoolean("cta_location_first", true).apply();
                break;
            case "optin_cta_notification_first":
                prefs.edit().putBoolean("optin_cta_notification_first", true).apply();
                break;
            case "contacts_screen_viewed":
                prefs.edit().putBoolean("contacts_screen_viewed", true).apply();
                break;
            case "cta_eula_consent_first":
                prefs.edit().putBoolean("cta_eula_consent_first", true).apply();
                break;
            case "eula_screen_viewed":
                prefs.edit().putBoolean("eula_screen_viewed", true).apply();
                break;
            case "coarse_location_screen_viewed":
                prefs.edit().putBoolean("coarse_location_screen_viewed", true).apply();
                break;
            case "phone_state_screen_viewed":
                prefs.edit().putBoolean("phone_state_screen_viewed", true).apply();
                break;
            case "background_location_screen_viewed":
                prefs.edit().putBoolean("background_location_screen_viewed", true).apply();
                break;
            case "overlay_screen_viewed":
                prefs.edit().putBoolean("overlay_screen_viewed", true).apply();
                break;
            case "welcome_screen_viewed":
                // Only this case uses commit, which writes to disk before returning; the other
                // cases use apply, which updates memory at once and writes in the background.
                prefs.edit().putBoolean("welcome_screen_viewed", true).commit();
                break;
            case "call_log_screen_viewed":
                prefs.edit().putBoolean("call_log_screen_viewed", true).apply();
                break;
            case "cta_welcome_first":
                prefs.edit().putBoolean("cta_welcome_first", true).apply();
                break;


        }
    }

    public void incrementOptinCount() {
        // Starts from 0 when no count is stored, so the first call stores 1.
        int count = prefs.getInt("optin_count", 0);
        prefs.edit().putInt("optin_count", count + 1).apply();
    }

    public void setThirdPartyList(String list) {
        Log.d(LOG_TAG, "list = " + list);
        prefs.edit().putString("third_party_list", list).apply();
    }


    // Returns the flag's previous value and sets it to true
    public boolean getAndMarkFirst(String key) {
        // The default is false, so the first call for a key that was never set returns false and
        // every later call returns true. Callers use this to do something only once.
        boolean wasFirst = prefs.getBoolean(key, false);
        prefs.edit().putBoolean(key, true).apply();
        return wasFirst;
    }

    /**
     * Returns two entries: index 0 is the header text color and index 1 is the header background
     * color. Color.parseColor throws IllegalArgumentException for a stored string it cannot parse,
     * such as "#RRGGBB" missing its hash.
     */
    public ArrayList<Integer> getHeaderColors() {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor(prefs.getString("textHeaderColorHex", context.getResources().getString(
                R.color.k))));

        colors.add(Color.parseColor(prefs.getString("headerBackgroundColorHex", context.getResources().getString(
                R.color.j))));
        return colors;

    }

    public boolean isForcedOverlay() {
        Log.d(LOG_TAG, "Forced Overlay" + prefs.getBoolean("optin_overlay_forced", false));
        return prefs.getBoolean("optin_overlay_forced", false);
    }

    public String getHeaderTextChinese() {

        return prefs.getString("headerTextChinese", this.context.getString(R.string.M).equals("Optin Test") ? getAppName(this.context) : this.context.getString(R.string.M));
    }

    public String getHeaderTextContacts() {
        return prefs.getString("headerTextContacts", context.getString(R.string.N).equals("Optin Test") ? getAppName(context) : context.getString(R.string.N));
    }

    public String getHeaderTextLocation() {

        return prefs.getString("headerTextLocation", context.getString(R.string.O).equals("Optin Test") ? getAppName(context) : context.getString(R.string.O));
    }

    public String getHeaderTextOverlay() {

        return prefs.getString("headerTextOverlay", context.getString(R.string.P).equals("Optin Test") ? getAppName(context) : context.getString(R.string.P));
    }

    public String getHeaderTextWelcome() {
        // Unlike the other header getters, the default here is always the app name, with no
        // resource lookup.
        return prefs.getString("headerTextWelcome", getAppName(context));
    }

    public String getIntroText() {
        return prefs.getString("introText", context.getString(R.string.optin_intro_text));
    }

    public void setCpraActivityShown() {
        prefs.edit().putBoolean("cpra_activity_shown", true).apply();
    }

    public boolean isFromNotification() {
        return prefs.getBoolean("fromNotification", false);
    }

    public void setCpraLimitUseToggled() {
        prefs.edit().putBoolean("cpra_limituse_toggled", true).apply();
    }

    public String getLocationPermissionTitle() {

        return prefs.getString("locationPermissionTitleText", context.getString(R.string.U));
    }

    public void setSellMyInfoEnabled(boolean enabled) {
        prefs.edit().putBoolean("sell_my_info_enabled", enabled).apply();

    }

    public String getNotificationBodyText() {
        return prefs.getString("notificationBodyText", context.getString(R.string.i0));
    }

    public void setDataSellEnabledFirst() {
        prefs.edit().putBoolean("data_sell_enabled_first", true).apply();
    }

    public long getNotificationIntervalHours() {
        return prefs.getLong("firebase_notification_interval_hours", 0);
    }

    public void setCcpaActivityShown() {
        prefs.edit().putBoolean("ccpa_activity_shown", true).apply();
    }

    public long getNotificationSentTimestamp() {
        return prefs.getLong("notification_sent_timestamp", 0);
    }

    public void setCcpaDontSaleConsidered() {
        prefs.edit().putBoolean("ccpa_dontsale_considered", true).apply();
    }

    public String getNotificationTitleText() {
        return prefs.getString("notificationTitleText", context.getString(R.string.j0));
    }

    public void setListener(FetchCompleteListener listener) {
        this.listener = listener;
    }

    public int getOptinCount() {
        return prefs.getInt("optin_count", 0);
    }

    public void setOptinCtaChineseFirst(boolean first) {
        // Stored in its own preferences file, not optin_prefs, and isOptinCtaChineseFirst must
        // read that same file.
        context.getSharedPreferences("optin_cta_chinese_first", Context.MODE_PRIVATE).edit().putBoolean("optin_cta_chinese_first", first).apply();
    }

    public long getOptinTransitionAnimation() {
        // The default is 2 when remote config has not supplied a value.
        return prefs.getLong("firebase_optin_transition_animation", 2);
    }

    public void setConsentDialogUpdateAcceptedFirst(boolean first) {
        prefs.edit().putBoolean("optin_consent_dialog_update_accepted_first", first).apply();
    }

    public void setConsentDialogUpdateShownFirst(boolean first) {

        prefs.edit().putBoolean("optin_consent_dialog_update_shown_first", first).apply();
    }

    public ImageView.ScaleType getOptinImageScaleType() {
        // valueOf throws IllegalArgumentException unless the stored string exactly matches an
        // ImageView.ScaleType constant name.
        return ImageView.ScaleType.valueOf(prefs.getString("optinImageScaleType", "FIT_CENTER"));
    }

    public void setGlobalConsentId(int id) {
        prefs.edit().putInt("global_consent_id", id).apply();
    }

    public long getOverlayA11Strategy() {
        return prefs.getLong("firebase_optin_overlay_a11_strategy", 0);
    }

    public void setUserDismissed(String string) {
        // The flag key is the given string plus "_UserDismissed"; isUserDismissed builds the same
        // key.
        prefs.edit().putBoolean(string + "_UserDismissed", true).apply();

    }

    /**
     * Maps the stored strategy number to a label: 0 (also the default) gives "previous_version", 1
     * "finger_constant", 2 "animated", 3 "search_constant", and any other value "unknown".
     */
    public String getOverlayA11StrategyName() {
        long a11Strategy = prefs.getLong("firebase_optin_overlay_a11_strategy", 0);
        if (a11Strategy == 0) {
            return "previous_version";
        } else if (a11Strategy == 1) {
            return "finger_constant";
        } else if (a11Strategy == 2) {
            return "animated";
        } else if (a11Strategy == 3) {
            return "search_constant";
        } else {
            return "unknown";
        }
    }

    public void setHeaderTextWelcome(String headerText) {
        prefs.edit().putString("headerTextWelcome", headerText).apply();
    }

    public String getOverlayPermissionTitle() {
        return prefs.getString("overlayPermissionTitleText", context.getString(R.string.V));
    }

    public void setFromNotification(boolean set) {
        prefs.edit().putBoolean("fromNotification", set).apply();
    }

    public long getOverlayTutorialDelayMs() {
        // The default is 700 ms when remote config has not supplied a value.
        return prefs.getLong("firebase_overlay_tutorial_delay_ms", 700);
    }

    public void setCpraLimitUseEnabled(boolean enabled) {
        prefs.edit().putBoolean("cpra_limit_use_enabled", enabled).apply();
    }

    public String getPhonePermissionBody() {
        return prefs.getString("phonePermissionBodyText", context.getString(R.string.G));
    }

    public void setCpraLimitUseEnabledFirst() {
        prefs.edit().putBoolean("cpra_limit_use_enabled_first", true).apply();
    }

    public String getPhonePermissionTitle() {
        return prefs.getString("phonePermissionTitleText", context.getString(R.string.W));
    }


    public void setLocationConsentGiven(boolean b) {
        prefs.edit().putBoolean("location_consent_given", b).apply();

    }

    public int getPrimaryColor() {
        return Color.parseColor(prefs.getString("primaryColorHex", context.getResources().getString(R.color.f)));
    }

    public void setLocationPermissionGiven(boolean b) {
        prefs.edit().putBoolean("location_permission_given", b).apply();

    }

    public String getProgressBarBackgroundColor() {
        // Returns the raw stored string without parsing, unlike getPrimaryColor; the three
        // progress-bar getters all do this.
        return prefs.getString("progressBarBackgroundColor", context.getString(R.color.c));
    }

    public void setNotificationSentTimestamp(long timestamp) {
        prefs.edit().putLong("notification_sent_timestamp", timestamp).apply();
    }

    public String getProgressBarForegroundColor() {
        return prefs.getString("progressBarForegroundColor", context.getString(R.color.l));
    }

    public void setEulaAccepted(boolean b) {
        prefs.edit().putBoolean("optin_eula_accepted", b).apply();

    }

    public String getProgressBarTextColor() {
        return prefs.getString("progressBarTextColor", context.getString(R.color.i));
    }

    public void setLocationRequested(boolean b) {
        prefs.edit().putBoolean("optin_location_requested", b).apply();

    }

    public void setLocationScreenShown(boolean b) {
        prefs.edit().putBoolean("optin_location_screen_shown", b).apply();
    }

    public void setNotificationRequested(boolean b) {
        prefs.edit().putBoolean("optin_notification_requested", b).apply();

    }

    public void setOverlayRequested(boolean b) {
        prefs.edit().putBoolean("optin_overlay_requested", b).apply();
    }

    public void setPpAccepted(boolean b) {
        prefs.edit().putBoolean("optin_pp_accepted", b).apply();
    }

    public void setTestLegislationMode() {
        prefs.edit().putBoolean("test_legislation_mode", true).apply();

    }

    public String getThirdPartyList() {
        // Returns null when no list has been stored.
        return prefs.getString("third_party_list", null);
    }

    public void setOptinShownTimestamp(long timeMillis) {
        prefs.edit().putLong("optin_shown_timestamp", timeMillis).apply();
    }

    public void setTestModeEnabled() {
        prefs.edit().putBoolean("test_mode_enabled", true).apply();
    }

    public boolean isCpraActivityShown() {
        return prefs.getBoolean("cpra_activity_shown", false);
    }

    public void setWelcomeRequested(boolean b) {
        prefs.edit().putBoolean("optin_welcome_requested", b).apply();
    }

    public boolean isCpraLimitUseToggled() {
        return prefs.getBoolean("cpra_limituse_toggled", false);
    }

    public boolean isUserUpgraded() {
        return prefs.getBoolean("user_upgraded", false);
    }

    /**
     * Stores toString of the regulation. getTestLegislation reads it back through
     * PrivacyRegulation.Lookup.fromName, with NONE as the fallback.
     */
    public void setTestLegislation(PrivacyRegulation regChosen) {
        prefs.edit().putString("test_legislation", regChosen.toString()).apply();
    }

    public int getBodyTextColorMain() {
        return Color.parseColor(prefs.getString("bodyTextColorMain", context.getResources().getString(R.color.g)));
    }

    public int getBodyTextColorSecond() {
        return Color.parseColor(prefs.getString("bodyTextColorSecond", context.getResources().getString(R.color.h)));
    }

    public boolean isSellMyInfoEnabled() {
        return prefs.getBoolean("sell_my_info_enabled", false);

    }

    public void setUserUpgraded(boolean b) {

        prefs.edit().putBoolean("user_upgraded", b).apply();
    }

    public String getCtaButtonChineseText() {
        return prefs.getString("ctaButtonChineseText", context.getString(R.string.H));
    }

    public boolean isDataSellEnabledFirst() {
        return prefs.getBoolean("data_sell_enabled_first", false);
    }

    public boolean shouldSendNotification() {
        // The default is true, so notifications are allowed until remote config stores false.
        return prefs.getBoolean("firebase_should_send_notification", true);
    }

    public String getCtaButtonContactsText() {
        return prefs.getString("ctaButtonContactsText", context.getString(R.string.I));
    }

    public boolean isOptinCtaChineseFirst() {
        // The default is true, unlike most flags here, and the value is read from the separate
        // file written by setOptinCtaChineseFirst.
        return context.getSharedPreferences("optin_cta_chinese_first", Context.MODE_PRIVATE).getBoolean("optin_cta_chinese_first",true);
    }

    public boolean isCcpaActivityShown() {
        return prefs.getBoolean("ccpa_activity_shown", false);
    }

    public String getCtaButtonLocationText() {
        return prefs.getString("ctaButtonLocationText", context.getString(R.string.J));
    }

    public boolean isConsentDialogUpdateAcceptedFirst() {
        return prefs.getBoolean("optin_consent_dialog_update_accepted_first", false);
    }

    public boolean isCcpaDontSaleConsidered() {
        return prefs.getBoolean("ccpa_dontsale_considered", false);
    }

    public String getCtaButtonOverlayText() {
        return prefs.getString("ctaButtonOverlayText", this.context.getString(R.string.K));
    }

    public boolean isConsentDialogUpdateShownFirst() {
        // The default is true, so the flag reads true until OptinDialog sets it to false on the
        // first showing.
        return prefs.getBoolean("optin_consent_dialog_update_shown_first", true);
    }

    public String getCtaButtonPhoneText() {
        return prefs.getString("ctaButtonPhoneText", this.context.getString(R.string.L));
    }

    public int getCtaTextColor() {
        return Color.parseColor(prefs.getString("CTATextColor", context.getResources().getString(R.color.i)));
    }

    public boolean isTestLegislationMode() {
        return prefs.getBoolean("test_legislation_mode", false);
    }

    public String getChinesePermissionBody() {
        return prefs.getString("chinesePermissionBodyText", context.getString(R.string.B));
    }

    public boolean isCpraLimitUseEnabled() {
        return prefs.getBoolean("cpra_limit_use_enabled", false);

    }

    public String getChinesePermissionTitle() {
        return prefs.getString("chinesePermissionTitleText", this.context.getString(R.string.S));
    }

    public boolean isCpraLimitUseEnabledFirst() {
        return prefs.getBoolean("cpra_limit_use_enabled_first", false);
    }

    public String getContactsPermissionBody() {
        return prefs.getString("contactsPermissionBodyText", context.getString(R.string.C));
    }

    public boolean isLocationConsentGiven() {
        return prefs.getBoolean("location_consent_given", false);
    }

    public String getContactsPermissionTitle() {
        return prefs.getString("contactsPermissionTitleText", this.context.getString(R.string.T));
    }

    public boolean isLocationPermissionGiven() {

        return prefs.getBoolean("location_permission_given", false);
    }

    public boolean isEulaAccepted() {
        return prefs.getBoolean("optin_eula_accepted", false);
    }

    public boolean isLocationRequested() {
        // Defaults to true, as does isNotificationRequested, while the overlay and welcome
        // requested flags default to false.
        return prefs.getBoolean("optin_location_requested", true);
    }

    public int getGlobalConsentId() {
        return prefs.getInt("global_consent_id", 0);

    }

    public boolean isNotificationRequested() {
        return prefs.getBoolean("optin_notification_requested", true);

    }

    public boolean isUserDismissed(String string) {
        return prefs.getBoolean(string + "_UserDismissed", false);
    }

    public boolean isOverlayRequested() {
        return prefs.getBoolean("optin_overlay_requested", false);
    }

    public boolean isPpAccepted() {
        return prefs.getBoolean("optin_pp_accepted", false);
    }

    public boolean isWelcomeRequested() {
        return prefs.getBoolean("optin_welcome_requested", false);
    }

    public boolean isTestModeEnabled() {
        return prefs.getBoolean("test_mode_enabled", false);
    }
}
