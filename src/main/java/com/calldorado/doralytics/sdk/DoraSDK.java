package com.calldorado.doralytics.sdk;

import android.content.Context;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.calldorado.doralytics.sdk.base.DoraEventValue;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.UUID;

import app.cache.CachedEvent;
import app.client.ClientSetup;
import app.client.ConfigCallbacks;
import app.client.ReferrerFallbackListener;
import app.client.ReferrerListener;
import app.client.ReferrerListener2;
import app.database.DatabaseHolder;
import app.database.EventsDao;
import telmefen.core.ConfigStore;
import telmefen.core.EventFlushTask;
import telmefen.core.EventParams;
import telmefen.core.SdkState;

/**
 * Facade of the analytics SDK: registers the client with the config server, patches it with the
 * install referrer, advertising id and platform changes, fetches and stores the remote config and
 * queues events that a timer uploads to the stats server.
 */
public final class DoraSDK {

    private static final String TAG = "DoraSDK";

    /** Called when a config is loaded (at init when one is stored, and after each fetch). */
    public interface DoraConfigCallback {
        void onConfigReady();
    }

    /** Called once with the campaign name the server attaches to this client. */
    public interface CampaignCallback {
        void onCampaignResponse(String campaignName);
    }

    /** Problems the SDK reports to the app. */
    public interface MessageCallback {
        void onClientCreationFail(String message);

        void onSdkNotInit();

        void onIllegalCharactersInParams(String message);

        void onNullParameters();

        void onMaxParamsSetExceeded(int count);
    }

    public static MessageCallback messageCallback = new MessageCallback() {
        @Override
        public void onClientCreationFail(String message) {
            Log.w(TAG, "client creation failed: " + message);
        }

        @Override
        public void onSdkNotInit() {
            Log.w(TAG, "SDK not initialized");
        }

        @Override
        public void onIllegalCharactersInParams(String message) {
            Log.w(TAG, "illegal characters in params: " + message);
        }

        @Override
        public void onNullParameters() {
            Log.w(TAG, "null parameters");
        }

        @Override
        public void onMaxParamsSetExceeded(int count) {
            Log.w(TAG, "too many params, " + count + " over the limit");
        }
    };

    private DoraSDK() {
    }

    /**
     * Loads the state and the stored config (the callback fires now when a config is stored),
     * then registers the client, or resumes the lookups and patches still pending, and starts the
     * upload timer.
     */
    public static synchronized void init(Context context, String apiToken, String appKey,
                                         HashMap<String, Object> extraParams, DoraConfigCallback callback) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final SdkState state = SdkState.INSTANCE;
        final ConfigStore configStore = ConfigStore.INSTANCE;
        boolean firstInit = !state.initialized;

        state.extraParams = extraParams;
        state.init(appContext, apiToken, appKey);
        configStore.context = appContext;
        configStore.configCallback = callback;
        configStore.loadConfig(false);

        if (!firstInit) {
            return;
        }

        if (!state.handshakeDone) {
            ClientSetup.createClient(appContext);
        } else {
            if (state.shouldRequestReferrer) {
                InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(appContext).build();
                referrerClient.startConnection(new ReferrerListener2(referrerClient, new ReferrerListener()));
            }
            if (state.shouldRequestAdvertiserId) {
                ConfigCallbacks.fetchAdvertisingId(appContext, new ReferrerFallbackListener());
            }
            for (ClientSetup.ClientIdKind kind : ClientSetup.ClientIdKind.values()) {
                if (state.shouldPatch(kind)) {
                    ClientSetup.patchClient(kind);
                }
            }
            if (System.currentTimeMillis() - state.configRequestTime >= state.minConfigRequestTimeMillis) {
                ClientSetup.fetchLatestConfig();
            }
        }

        long period = Math.max(state.emptyQueueSeconds, 1) * 1000L;
        state.flushTimer.schedule(new EventFlushTask(), period, period);
    }

    /** Fetches the latest remote config now. */
    public static void updateConfigs() {
        if (!SdkState.INSTANCE.initialized) {
            messageCallback.onSdkNotInit();
            return;
        }
        ClientSetup.fetchLatestConfig();
    }

    public static String getClientKey() {
        return SdkState.INSTANCE.getClientKey();
    }

    public static int getConfigValue(String group, String key, int defaultValue) {
        return ConfigStore.getInt(group, key, defaultValue);
    }

    public static long getConfigValue(String group, String key, long defaultValue) {
        return ConfigStore.getLong(group, key, defaultValue);
    }

    public static String getConfigValue(String group, String key, String defaultValue) {
        return ConfigStore.getString(group, key, defaultValue);
    }

    public static boolean getConfigValue(String group, String key, boolean defaultValue) {
        return ConfigStore.getBoolean(group, key, defaultValue);
    }

    /** A copy of one config section; empty when the section is absent. */
    public static HashMap<String, String> getConfigGroupMap(String group) {
        HashMap<String, String> result = new HashMap<>();
        ConfigStore.SectionMap sections = ConfigStore.INSTANCE.configSections;
        if (sections != null && sections.sections.containsKey(group)) {
            result.putAll(sections.getSection(group).values);
        }
        return result;
    }

    /** Replaces the params sent with every event. */
    public static void setCustomParams(HashMap<String, ?> customParams) {
        SdkState.INSTANCE.customParams = customParams == null ? null : new HashMap<String, Object>(customParams);
    }

    /** Adds or replaces one param sent with every event. */
    public static void setCustomParam(String key, String value) {
        if (ConfigCallbacks.hasNullParams(key, value) || !ConfigCallbacks.isParamValid(key, value)) {
            return;
        }
        SdkState state = SdkState.INSTANCE;
        if (state.customParams == null) {
            state.customParams = new HashMap<>();
        }
        state.customParams.put(key, value);
    }

    public static void sendEvent(String name, String type) {
        sendEvent(name, type, null, null);
    }

    public static void sendEvent(String name, String type, HashMap<String, ?> params) {
        sendEvent(name, type, null, params);
    }

    /**
     * Queues one event (when the whitelist allows it) with the custom, given and default params;
     * a full batch is uploaded at once, the rest by the timer.
     */
    public static void sendEvent(String name, String type, DoraEventValue value, HashMap<String, ?> params) {
        final SdkState state = SdkState.INSTANCE;
        if (!state.initialized) {
            messageCallback.onSdkNotInit();
            return;
        }
        if (ConfigCallbacks.hasNullParams(name, type) || !state.isEventAllowed(name)) {
            return;
        }
        HashMap<String, String> stringParams = null;
        if (params != null) {
            stringParams = new HashMap<>();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                stringParams.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        final long timestamp = System.currentTimeMillis();
        final EventParams eventParams = new EventParams(name, type, value, nextSequenceNumber(), stringParams);

        final CachedEvent event = new CachedEvent();
        event.accountId = eventParams.eventName;
        event.accountType = eventParams.eventType;
        event.packageId = UUID.randomUUID().toString();
        event.deviceId = eventParams.sequence;
        event.sessionId = 1;
        event.eventName = timestamp;
        event.clientConfigVersion = state.localConfigVersion;
        event.customParams = eventParams.params.isEmpty() ? null : new Gson().toJson(eventParams.params);
        if (value != null) {
            event.eventValue = value.getValue();
            event.currencyCode = value.getCurrency();
        }

        // Database work runs on the flush timer's thread, one task after the other.
        state.flushTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    EventsDao dao = DatabaseHolder.INSTANCE.eventsDbHolder.eventsDao();
                    dao.insertEvent(event);
                    if (dao.countEvents() >= state.eventBatchSize) {
                        new EventFlushTask().run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    /** Sends an error event with the place and message of the exception. */
    public static void sendErrorEvent(String name, String type, String where, Exception exception) {
        HashMap<String, String> params = new HashMap<>();
        params.put("where", where);
        params.put("error", String.valueOf(exception));
        sendEvent(name, type, params);
    }

    private static synchronized int nextSequenceNumber() {
        SdkState state = SdkState.INSTANCE;
        int sequence = state.prefs.getInt("eventSequenceNumber", 0) + 1;
        state.prefs.edit().putInt("eventSequenceNumber", sequence).apply();
        return sequence;
    }
}
