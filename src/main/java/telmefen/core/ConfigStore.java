/*
 * Holds remote configuration from the "configPref" preferences file as a map of section name to
 * key to string value, and copies the core limits and endpoints from it into SdkState. Keys in
 * that file have the form "section;key". loadConfig rebuilds the whole map on each call, tells the
 * config callback when a config version is known or when forced, and then pushes the values into
 * SdkState, whose setters persist them in their own preferences. The static getters read the
 * current map and fall back to the caller's default for a missing map, section, key or unparsable
 * value. context must be set, and SdkState initialised, before loadConfig runs, because both are
 * used there.
 */
package telmefen.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.doralytics.sdk.DoraSDK;

import java.util.HashMap;
import java.util.Map;

public enum ConfigStore {

    INSTANCE;

    /**
     * Must be assigned before loadConfig, which opens the preferences file through it.
     */
    public Context context;
    /**
     * Replaced with the "configPref" file on every loadConfig.
     */
    public SharedPreferences prefs;
    /**
     * Notified from loadConfig; when null, nobody is told.
     */
    public DoraSDK.DoraConfigCallback configCallback;

    /**
     * getSection creates and stores an empty section when the name is absent, so code that must
     * not add sections checks sections.containsKey first, as the static getters do.
     */
    public static final class SectionMap {

        public final HashMap<String, ValueMap> sections;


        public SectionMap() {
            sections = new HashMap<>();
        }

        public ValueMap getSection(final String sectionName) {
            if (sections.containsKey(sectionName)) {
                return sections.get(sectionName);
            } else {
                final ValueMap section = new ValueMap();
                sections.put(sectionName, section);
                return section;
            }
        }
    }

    public static final class ValueMap {

        public final HashMap<String, String> values;

        public ValueMap() {
            values = new HashMap<>();
        }

        /**
         * Returns null for an absent key; callers turn that into their default.
         */
        public String getValue(final String valueName) {
            return values.get(valueName);
        }
    }

    /**
     * Null until the first loadConfig, and until then every getter returns its default.
     */
    public SectionMap configSections;

    /**
     * Called once a fetched config has been stored: reloads it, so it takes effect and the config
     * callback hears of it, also on a first run.
     */
    public synchronized void setConfigAvailable(boolean configAvailable) {
        // A false argument is ignored, so nothing is cleared or reloaded.
        if (configAvailable) {
            loadConfig(true);
        }
    }

    /**
     * @param forceTriggerCallback notify the config callback even if no local config version has been saved yet
     */
    public synchronized void loadConfig(boolean forceTriggerCallback) {
        // A fresh map is built on each call, so keys deleted from the file since the last load
        // disappear instead of lingering.
        configSections = new SectionMap();
        prefs = context.getSharedPreferences("configPref", Context.MODE_PRIVATE);
        for (final Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // "core;batch_size" gives section "core" and key "batch_size". A key without ";" is
            // skipped, and parts after the second are dropped, so "a;b;c" is stored as section a,
            // key b.
            final String[] section = entry.getKey().split(";");
            if (section.length > 1) {
                final String sectionName = section[0];
                final String value = section[1];
                // Stored values of any type become strings, so an int 5 is later read back by
                // getInt as "5".
                final String property = entry.getValue().toString();
                configSections.getSection(sectionName).values.put(value, property);
            }
        }

        // A localConfigVersion of "0" means no config version has been saved, so the callback
        // fires then only when forced. The callback runs before setInternalData, so at that moment
        // SdkState still holds the previous values.
        if (configCallback != null && (!SdkState.INSTANCE.localConfigVersion.equals("0") || forceTriggerCallback)) {
            configCallback.onConfigReady();
        }
        // Runs on every load, even for an empty file, so each core setting then falls back to the
        // default given there and is written to SdkState's preferences.
        setInternalData();
    }


    /**
     * Every value comes from the "core" section. batch_size is set before
     * max_events_to_load_from_db because that setter raises smaller values to the current batch
     * size. stats_base_url is only kept if SdkState accepts it as a valid URL.
     */
    private void setInternalData() {
        SdkState.INSTANCE.setEventBatchSize(getInt("core", "batch_size", 1));
        SdkState.INSTANCE.setEmptyQueueSeconds(getInt("core", "empty_queue_seconds", 60));
        SdkState.INSTANCE.setClientPostRetrySeconds(getInt("core", "client_post_retry_seconds", 60));
        // Multiplying by the long 1000L keeps the product from overflowing an int: 3000000 seconds
        // becomes 3000000000 ms.
        SdkState.INSTANCE.setMinConfigRequestTime(getInt("core", "minimum_config_life_seconds", 0) * 1000L);
        SdkState.INSTANCE.setEventWhitelist(getString("core", "events_whitelist", ""));
        SdkState.INSTANCE.setStatsBaseUrl(getString("core", "stats_base_url", "https://api.telmefen.com"));
        SdkState.INSTANCE.setStatsEndpointUrl(getString("core", "stats_endpoint_url", "/v1/stats"));
        SdkState.INSTANCE.setEventShelfLife(getLong("core", "event_shelf_life", 7889400000L));
        SdkState.INSTANCE.setMaxEventsPerDay(getInt("core", "max_events_per_day", 10000));
        SdkState.INSTANCE.setMaxEventsPerSend(getInt("core", "max_events_per_send_events", 50));
        SdkState.INSTANCE.setMaxEventsToLoadFromDb(getInt("core", "max_events_to_load_from_db", 200));
        SdkState.INSTANCE.setMaxCustomParams(getInt("core", "max_custom_params", 30));
    }

    /**
     * Returns the default when no config is loaded or the section or key is absent. It also does
     * so when the text is not a valid int, such as "12a" or "3000000000"; a parse failure prints
     * the stack trace and falls through. Checking containsKey first keeps getSection from adding
     * an empty section.
     */
    public static int getInt(final String configSection, final String configValue, final int defaultValue) {
        final SectionMap configSections = INSTANCE.configSections;
        if (configSections == null) {
            return defaultValue;
        }
        if (configSections.sections.containsKey(configSection)) {
            final String confValue = configSections.getSection(configSection).getValue(configValue);
            if (confValue == null) {
                return defaultValue;
            }
            try {
                return Integer.parseInt(confValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Same lookup as getInt, but parses a long, so "3000000000" is accepted.
     */
    public static long getLong(final String configSection, final String configValue, final long defaultValue) {
        final SectionMap configSections = INSTANCE.configSections;
        if (configSections == null) {
            return defaultValue;
        }
        if (configSections.sections.containsKey(configSection)) {
            final String confValue = configSections.getSection(configSection).getValue(configValue);
            if (confValue == null) {
                return defaultValue;
            }
            try {
                return Long.parseLong(confValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Any stored text, including an empty string, is returned as is; only an absent value gives
     * the default.
     */
    public static String getString(final String configSection, final String configValue, final String defaultValue) {
        final SectionMap configSections = INSTANCE.configSections;
        if (configSections == null) {
            return defaultValue;
        }
        if (configSections.sections.containsKey(configSection)) {
            final String confValue = configSections.getSection(configSection).getValue(configValue);
            if (confValue == null) {
                return defaultValue;
            }
            return confValue;

        }
        return defaultValue;
    }

    /**
     * Only "true" or "false", in any letter case, are accepted; "yes" or "1" give the default.
     */
    public static boolean getBoolean(final String configSection, final String configValue, final boolean defaultValue) {
        final SectionMap configSections = INSTANCE.configSections;
        if (configSections == null) {
            return defaultValue;
        }
        if (configSections.sections.containsKey(configSection)) {
            final String confValue = configSections.getSection(configSection).getValue(configValue);
            if (confValue == null) {
                return defaultValue;
            }
            if (confValue.equalsIgnoreCase("true")) {
                return true;
            } else if (confValue.equalsIgnoreCase("false")) {
                return false;
            }
        }
        return defaultValue;
    }
}
