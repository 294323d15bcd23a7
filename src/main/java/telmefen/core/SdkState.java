/*
 * Process-wide SDK state: identity keys, limits, endpoints, flags and the default event
 * parameters. init loads these from the "doraSdk" preferences, and most setters write back both
 * the field and its stored copy, so values survive restarts. init must run before any method that
 * touches prefs, and it marks the instance initialised only at the end. The flushing flag, the
 * timers and the daily event count are shared with the event sending code. restartRetryTimer
 * schedules a delayed client creation using the configured retry delay.
 */
package telmefen.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.calldorado.doralytics.sdk.DoraSDK;

import app.client.ClientSetup;
import app.request.PlatformInfo;

import app.log.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public enum SdkState {

    INSTANCE;

    public Context context;
    public SharedPreferences prefs;

    public DoraSDK.CampaignCallback campaignCallback;
    public boolean initialized;
    public boolean campaignNotified;
    public String campaignName;

    public boolean handshakeDone;

    /**
     * "0" means no config version has been saved; ConfigStore checks this before notifying its
     * callback.
     */
    public String localConfigVersion;
    public String apiToken;
    public String appKey;
    public String clientKey;
    /**
     * Always replaced rather than appended to; a list from Arrays.asList is fixed-size.
     */
    public List<String> eventWhitelist = new ArrayList<>();

    public String appVersion;
    public int appVersionCode;

    public boolean shouldRequestReferrer;
    public boolean shouldRequestAdvertiserId;
    public boolean shouldPatchReferrer;
    public boolean shouldPatchAdvertiserId;
    /**
     * Unlike the other patch flags it is never persisted, so it starts false on each launch.
     */
    public boolean shouldPatchThirdParty = false;

    public long configRequestTime;

    public int maxEventsPerDay;
    public int maxEventsPerSend;
    public int maxEventsToLoadFromDb;

    /**
     * EventFlushTask subtracts this from maxEventsPerDay to size each batch.
     */
    public int numberOfEventsToday;

    public int maxCustomParams;


    public int eventBatchSize;
    public int lastSavedDay;
    public long eventShelfLife;
    public int emptyQueueSeconds;
    public int clientPostRetrySeconds;
    public long minConfigRequestTimeMillis;


    public String statsBaseUrl;
    public String statsEndpointUrl;

    /**
     * init leaves customParams and extraParams null.
     */
    public HashMap<String, Object> customParams;
    public HashMap<String, Object> extraParams;
    public HashMap<String, String> defaultParams;

    public PlatformInfo deviceInfo;

    /**
     * volatile, so a change made on one thread is seen by others without a lock.
     */
    public volatile boolean fetchingConfig;
    public boolean clientCreationRetried;

    public boolean flushPending;
    /**
     * Read and written by EventFlushTask under the EventSender class lock.
     */
    public boolean flushing;

    /**
     * Both timers exist from enum construction; restartRetryTimer replaces retryTimer on each
     * call.
     */
    public Timer flushTimer = new Timer();
    public Timer retryTimer = new Timer();

    public void init(final Context context, final String apiToken, final String appKey) {
        this.context = context;
        this.apiToken = apiToken;
        this.appKey = appKey;

        prefs = context.getSharedPreferences("doraSdk", Context.MODE_PRIVATE);
        // An absent key reads as "0", and a random UUID is then generated and persisted once. The
        // key stays the same across launches until regenerateClientKey.
        clientKey = prefs.getString("client_key", "0");
        if (clientKey.equals("0")) {
            clientKey = UUID.randomUUID().toString();
            prefs.edit().putString("client_key", clientKey).apply();
        }

        handshakeDone = prefs.getBoolean("isHandshake", false);

        shouldRequestReferrer = prefs.getBoolean("shouldRequestReferrer", false);

        shouldPatchReferrer = prefs.getBoolean("shouldPatchReferrer", false);

        shouldRequestAdvertiserId = prefs.getBoolean("shouldRequestAdvertiserId", false);

        shouldPatchAdvertiserId = prefs.getBoolean("shouldPatchAdvertiserId", false);

        lastSavedDay = prefs.getInt("lastSavedDayNr", 0);

        numberOfEventsToday = prefs.getInt("numberOfEventsToday", 0);

        // These fallbacks match the defaults in ConfigStore.setInternalData, so the limits are the
        // same whether or not a config has been loaded.
        eventBatchSize = prefs.getInt("eventBatchSize", 1);

        maxEventsPerDay = prefs.getInt("maxEventsPerDay", 10000);

        maxEventsPerSend = prefs.getInt("maxEventsPerSendEvents", 50);
        maxEventsToLoadFromDb = prefs.getInt("maxEventsToLoadFromDB", 200);
        maxCustomParams = prefs.getInt("maxCustomParams", 30);
        eventShelfLife = prefs.getLong("eventShelfLife", 7889400000L);

        emptyQueueSeconds = prefs.getInt("timeToEmptyEventQueueInSeconds", 60);

        clientPostRetrySeconds = prefs.getInt("timeToRetryClientPostInSeconds", 60);

        configRequestTime = prefs.getLong("configRequestTime", 0);
        minConfigRequestTimeMillis = prefs.getLong("minimumConfigRequestTimeInMilliseconds", 0);

        localConfigVersion = prefs.getString("localConfigVersion", "0");


        campaignName = prefs.getString("campaignName", "");

        statsBaseUrl = prefs.getString("statsBaseUrl", "https://api.telmefen.com");
        statsEndpointUrl = prefs.getString("statsEndpointUrl", "/v1/stats");

        // Stored comma-separated: "a,b" gives the list [a, b].
        final String whitelist = prefs.getString("eventWhiteListString", "");
        if (whitelist != null && !whitelist.isEmpty()) {
            eventWhitelist = Arrays.asList(whitelist.split(","));
        }

        String appVersionString = "";
        int appVersionCode = 0;
        // If the package lookup throws, the version stays "" and the code stays 0.
        try {
            final PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            appVersionString = pInfo.versionName;
            appVersionCode = pInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        appVersion = appVersionString;
        this.appVersionCode = appVersionCode;

        // A false flag leaves DebugLog.enabled as it was; this only switches logging on.
        boolean debugModeOn = prefs.getBoolean("isDebugModeOn", false);
        if (debugModeOn) {
            DebugLog.enabled = true;
        }

        deviceInfo = new PlatformInfo(context);


        // Rebuilt on every init; EventParams.addNetworkParams merges these entries into every
        // event.
        defaultParams = new HashMap<>();

        String country = "";
        // If the telephony service or its country lookup throws, country stays empty.
        try {
            TelephonyManager tel = (TelephonyManager) (this.context.getApplicationContext().getSystemService(
                    Context.TELEPHONY_SERVICE));
            country = tel.getNetworkCountryIso().toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        defaultParams.put("country", country);

        defaultParams.put("mcc", Integer.toString(deviceInfo.getMcc()));
        defaultParams.put("os_version", deviceInfo.getOsVersion());
        defaultParams.put("app_version", appVersion);
        defaultParams.put("app_version_code", Integer.toString(appVersionCode));
        defaultParams.put("model", Build.MODEL);
        defaultParams.put("sdk_version", "1.0.3.126");
        defaultParams.put("manufacturer", Build.MANUFACTURER);

        // Set last, so isInitialized stays false if any earlier step throws.
        initialized = true;

        DebugLog.log("DoraConfigInit: DoraConfig init done, client key = " + clientKey + ", appKey = " + appKey);
    }


    public void setHandshakeDone() {
        handshakeDone = true;
        prefs.edit().putBoolean("isHandshake", true).apply();
    }


    /**
     * Only REFERRER and ADVERTISER_ID are stored, and only in preferences; any other kind is
     * ignored.
     */
    public void setIdentifier(final ClientSetup.ClientIdKind kind, final String value) {
        switch (kind) {
            case REFERRER:
                prefs.edit().putString("referrerUrl", value).apply();
                break;
            case ADVERTISER_ID:
                prefs.edit().putString("advertiser_id", value).apply();
                break;
        }

    }

    /**
     * Removes the stored value, so getIdentifier then returns "0" for that kind.
     */
    public void clearIdentifier(final ClientSetup.ClientIdKind kind) {
        switch (kind) {
            case REFERRER:
                prefs.edit().remove("referrerUrl").apply();
                break;
            case ADVERTISER_ID:
                prefs.edit().remove("advertiser_id").apply();
                break;
        }
    }

    /**
     * PLATFORM and any other kind change nothing here.
     */
    public void setShouldRequest(final ClientSetup.ClientIdKind kind, final boolean value) {
        switch (kind) {
            case REFERRER:
                shouldRequestReferrer = value;
                prefs.edit().putBoolean("shouldRequestReferrer", value).apply();
                break;
            case ADVERTISER_ID:
                shouldRequestAdvertiserId = value;
                prefs.edit().putBoolean("shouldRequestAdvertiserId", value).apply();
                break;
        }
    }

    /**
     * PLATFORM is kept in memory only, with no stored copy.
     */
    public void setShouldPatch(final ClientSetup.ClientIdKind kind, final boolean value) {
        switch (kind) {
            case REFERRER:
                shouldPatchReferrer = value;
                prefs.edit().putBoolean("shouldPatchReferrer", value).apply();
                break;
            case ADVERTISER_ID:
                shouldPatchAdvertiserId = value;
                prefs.edit().putBoolean("shouldPatchAdvertiserId", value).apply();
                break;
            case PLATFORM:
                shouldPatchThirdParty = value;
                break;
        }
    }

    /**
     * Any kind without a flag returns false.
     */
    public boolean shouldPatch(final ClientSetup.ClientIdKind kind) {
        switch (kind) {
            case REFERRER:
                return shouldPatchReferrer;
            case ADVERTISER_ID:
                return shouldPatchAdvertiserId;
            case PLATFORM:
                return shouldPatchThirdParty;
        }
        return false;
    }


    /**
     * Reads preferences directly, not a field; an unset value gives "0", the same result as an
     * unsupported kind.
     */
    public String getIdentifier(final ClientSetup.ClientIdKind kind) {
        switch (kind) {

            case REFERRER:
                return prefs.getString("referrerUrl", "0");
            case ADVERTISER_ID:
                return prefs.getString("advertiser_id", "0");
        }
        // Any other kind, including PLATFORM, always yields "0".
        return "0";
    }

    /**
     * A cancelled Timer cannot schedule again, so a new one is made. Cancelling first drops any
     * pending retry, so repeated calls leave only the latest. With 60 seconds the delay is 60000
     * ms, computed in long arithmetic.
     */
    public void restartRetryTimer() {
        retryTimer.cancel();
        retryTimer = new Timer();

        final TimerTask clientFetchTask = new TimerTask() {
            @Override
            public void run() {
                ClientSetup.createClient(context);
            }
        };

        retryTimer.schedule(clientFetchTask, clientPostRetrySeconds * 1000L);
    }

    /**
     * Replaces the persisted key; code that reads clientKey afterwards gets the new value.
     */
    public void regenerateClientKey() {
        clientKey = UUID.randomUUID().toString();
        prefs.edit().putString("client_key", clientKey).apply();

    }

    public void setLastSavedDay(int lastSavedDay) {
        this.lastSavedDay = lastSavedDay;
        prefs.edit().putInt("lastSavedDayNr", lastSavedDay).apply();
    }

    /**
     * Writes both the field and the stored copy, so the count survives a restart.
     */
    public void setEventsToday(int eventsToday) {
        this.numberOfEventsToday = eventsToday;
        prefs.edit().putInt("numberOfEventsToday", eventsToday).apply();
    }

    public void setEventBatchSize(int eventBatchSize) {
        this.eventBatchSize = eventBatchSize;
        prefs.edit().putInt("eventBatchSize", eventBatchSize).apply();
    }

    public void setEventShelfLife(long eventShelfLife) {
        this.eventShelfLife = eventShelfLife;
        prefs.edit().putLong("eventShelfLife", eventShelfLife).apply();
    }

    public void setEmptyQueueSeconds(int emptyQueueSeconds) {
        this.emptyQueueSeconds = emptyQueueSeconds;
        prefs.edit().putInt("timeToEmptyEventQueueInSeconds", emptyQueueSeconds).apply();
    }

    public void setClientPostRetrySeconds(int clientPostRetrySeconds) {
        this.clientPostRetrySeconds = clientPostRetrySeconds;
        prefs.edit().putInt("timeToRetryClientPostInSeconds", clientPostRetrySeconds).apply();
    }

    public void setConfigRequestTime(long configRequestTime) {
        this.configRequestTime = configRequestTime;
        prefs.edit().putLong("configRequestTime", configRequestTime).apply();
    }

    /**
     * Expects milliseconds; ConfigStore passes the configured seconds times 1000.
     */
    public void setMinConfigRequestTime(long minConfigRequestTime) {
        this.minConfigRequestTimeMillis = minConfigRequestTime;
        prefs.edit().putLong("minimumConfigRequestTimeInMilliseconds", minConfigRequestTime).apply();
    }

    public void setMaxEventsPerDay(int maxEventsPerDay) {
        this.maxEventsPerDay = maxEventsPerDay;
        prefs.edit().putInt("maxEventsPerDay", maxEventsPerDay).apply();
    }

    public void setMaxEventsPerSend(int maxEventsPerSend) {
        this.maxEventsPerSend = maxEventsPerSend;
        prefs.edit().putInt("maxEventsPerSendEvents", maxEventsPerSend).apply();
    }

    /**
     * An empty or null string is still written to preferences, and the in-memory list is emptied.
     */
    public void setEventWhitelist(final String whiteListString) {
        prefs.edit().putString("eventWhiteListString", whiteListString).apply();
        if (whiteListString != null && !whiteListString.isEmpty()) {
            this.eventWhitelist = Arrays.asList(whiteListString.split(","));
        } else {
            this.eventWhitelist = new ArrayList<>();
        }
    }

    /**
     * An empty whitelist allows everything, and "catched_error" is always allowed. Entries are
     * matched exactly without trimming, so "a, b" holds " b".
     */
    public boolean isEventAllowed(final String eventName) {
        if (!eventWhitelist.isEmpty() && !eventName.equals("catched_error")) {
            return eventWhitelist.contains(eventName);
        }
        return true;
    }

    /**
     * Never stored below eventBatchSize: with a batch size of 100, a request for 50 stores 100.
     * The batch size therefore has to be set first for the clamp to use the new value.
     */
    public void setMaxEventsToLoadFromDb(int maxEventsToLoadFromDb) {
        if (maxEventsToLoadFromDb < this.eventBatchSize) {
            maxEventsToLoadFromDb = this.eventBatchSize;
        }
        this.maxEventsToLoadFromDb = maxEventsToLoadFromDb;
        prefs.edit().putInt("maxEventsToLoadFromDB", maxEventsToLoadFromDb).apply();
    }

    /**
     * The URL must match Android's web URL pattern and pass URLUtil.isValidUrl. Otherwise the
     * previous value is kept and nothing is written.
     */
    public void setStatsBaseUrl(final String statsBaseUrl) {
        if (Patterns.WEB_URL.matcher(statsBaseUrl).matches() && URLUtil.isValidUrl(statsBaseUrl)) {
            this.statsBaseUrl = statsBaseUrl;
            prefs.edit().putString("statsBaseUrl", statsBaseUrl).apply();
        }else{
            Log.e("Telmefen", "The remote stats base url is not valid, not saving");
        }
    }

    /**
     * Stored without any validation, unlike the base URL.
     */
    public void setStatsEndpointUrl(final String statsEndpointUrl){
        this.statsEndpointUrl = statsEndpointUrl;
        prefs.edit().putString("statsEndpointUrl", statsEndpointUrl).apply();
    }

    public void setMaxCustomParams(int maxCustomParams) {
        this.maxCustomParams = maxCustomParams;
        prefs.edit().putInt("maxCustomParams", maxCustomParams).apply();
    }

    /**
     * If a campaign name is already known, the callback is answered at once and not stored, so the
     * field keeps its earlier value. Otherwise the argument is stored, and a null argument clears
     * the field.
     */
    public void setCampaignCallback(final DoraSDK.CampaignCallback campaignCallback) {
        if (campaignCallback != null && campaignName != null && !campaignName.isEmpty()) {
            if (campaignCallback != null) {
                campaignCallback.onCampaignResponse(campaignName);
            }
            return;
        }
        this.campaignCallback = campaignCallback;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public int getMaxCustomParams() {
        return maxCustomParams;
    }

    public String getStatsBaseUrl() {
        return statsBaseUrl;
    }

    /**
     * Returns the field itself, which may be null.
     */
    public HashMap<String, Object> getCustomParams() {
        return customParams;
    }

    public PlatformInfo getDeviceInfo() {
        return deviceInfo;
    }

}
