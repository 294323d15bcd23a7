/*
 * Static helpers used around the client's network calls and its event queue. Fetched configuration
 * replaces the ConfigStore preferences, then its version is saved in SdkState before the config is
 * flagged available. Cached events are rebuilt as Event objects, with their custom parameters
 * parsed from a quote-delimited string. The parameter checks reject the same separators that this
 * parser splits on. Problems are reported through DoraSDK.messageCallback, and advertising ID
 * lookups answer through ResultCallback, the same interface ReferrerListener2 uses.
 */
package app.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.doralytics.sdk.DoraSDK;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Response;

import analytics.events.Event;
import com.calldorado.doralytics.sdk.base.DoraEventValue;
import app.cache.CachedEvent;
import app.config.ConfigData;
import app.config.ConfigResponse;
import app.config.ConfigVersion;
import app.request.ErrorResponse;
import telmefen.core.ConfigStore;
import telmefen.core.SdkState;

// Helpers for event conversion, parameter validation, daily limits and config handling
public abstract class ConfigCallbacks {
    /**
     * Receives the result of an ID lookup, tagged with the kind of ID. An id of "not_available"
     * passed to onSuccess marks a source this device cannot provide, which is kept apart from
     * onFailure.
     */
    public interface ResultCallback {
        void onSuccess(ClientSetup.ClientIdKind type, String id);

        void onFailure(ClientSetup.ClientIdKind type);
    }


    /**
     * Does nothing unless the body, its data, a non-empty version value and a non-empty config map
     * are all present, so a partial response leaves the stored config and version unchanged.
     */
    public static void saveConfig(Response configResponse) {
        ConfigResponse config = (ConfigResponse) configResponse.body();

        if (config != null) {
            ConfigData data = config.getData();
            if (data != null) {
                ConfigVersion version = data.getVersion();
                if(version != null){
                    String versionCode = version.getValue();
                    if (versionCode != null && !versionCode.isEmpty()) {
                        HashMap<String, HashMap<String, String>> hashMap = data.getConfig();

                        if (hashMap != null && !hashMap.isEmpty()) {
                            SdkState sdkState = SdkState.INSTANCE;
                            ConfigStore configStore = ConfigStore.INSTANCE;
                            // The clear is applied through its own editor before the new entries
                            // are written, so keys from the previous config that are absent from
                            // the new one do not survive.
                            synchronized (configStore) {
                                // Replace the stored config; entries are saved as "section;key"
                                configStore.prefs.edit().clear().apply();
                                SharedPreferences.Editor editor = configStore.prefs.edit();
                                for (Map.Entry<String, HashMap<String, String>> entry : hashMap.entrySet()) {
                                    String section = entry.getKey();
                                    for (Map.Entry<String, String> item : entry.getValue().entrySet()) {
                                        String key = item.getKey();
                                        String value = item.getValue();
                                        // For example, section "ads" with key "limit" and value
                                        // "5" is stored as "ads;limit" = "5".
                                        editor.putString(section + ";" + key, value);
                                    }
                                }
                                editor.apply();
                            }

                            // The version is recorded only after the new config has been written,
                            // and before the config is announced as available.
                            sdkState.localConfigVersion = versionCode;
                            sdkState.prefs.edit().putString("localConfigVersion", versionCode).apply();
                            configStore.setConfigAvailable(true);
                        }
                    }
                }
            }
        }
    }
    /**
     * Every element must be a CachedEvent, or the cast throws ClassCastException. The output keeps
     * the input order, with one Event for each cached event.
     */
    public static List convertEvents(List cachedEvents) {
        List<Event> newEvents = new ArrayList<>();
        for (Object cachedEventObj: cachedEvents) {
            CachedEvent cachedEvent = (CachedEvent) cachedEventObj;
            Event event = new Event(cachedEvent.accountId, cachedEvent.accountType, cachedEvent.packageId, cachedEvent.deviceId, cachedEvent.sessionId, cachedEvent.eventName);

            String clientConfigVersion = cachedEvent.clientConfigVersion;
            // A version of "0" is treated as no version, so the event goes out without one.
            if (clientConfigVersion != null && !clientConfigVersion.equals("0")) {
                event.setClientConfigVersion(clientConfigVersion);
            }

            String customParamJson = cachedEvent.customParams;
            HashMap<String, String> customParams = null;
            // Params are read back by dropping the first two characters ({") and the last two ("}). Pairs are
            // split on quote-comma-quote and each key from its value on quote-colon-quote. A piece
            // without that separator is dropped, and anything after a second separator is ignored.
            if (customParamJson != null && !customParamJson.isEmpty() && customParamJson.length() >= 3) {
                customParams = new HashMap<>();
                // For example, {"a":"1","b":"2"} is cut to a":"1","b":"2, which splits into a":"1
                // and b":"2 and yields a=1 and b=2.
                String substring = customParamJson.substring(2, customParamJson.length() - 2);
                String[] params = substring.split("\",\"");

                if (params.length > 0) {
                    for (String param : params) {
                        String[] strings = param.split("\":\"");

                        if (strings.length > 1) {
                            customParams.put(strings[0], strings[1]);
                        }
                    }
                }
            }

            if (customParams != null && !customParams.isEmpty()) {
                event.setCustomParams(customParams);
            }

            long evtValue = cachedEvent.eventValue;
            // A value is attached only when it is non-zero and a currency code is present;
            // otherwise the event carries no value.
            if (evtValue != 0) {
                String currencyCode = cachedEvent.currencyCode;

                if (currencyCode != null) {
                    event.setEventValue(new DoraEventValue(evtValue, currencyCode));
                }
            }

            newEvents.add(event);
        }

        return newEvents;
    }

    /**
     * Only reads the counter and never adds to it. For example, with a limit of 100 and 98 events
     * today, a newEventCount of 3 gives 101 and returns true, while 2 gives 100 and returns false.
     */
    public static boolean checkDailyLimit(int newEventCount) {
        SdkState state = SdkState.INSTANCE;

        int lastSavedDay = state.lastSavedDay;
        int eventsToday = state.numberOfEventsToday;

        Calendar calendar = Calendar.getInstance();
        int currToday = calendar.get(Calendar.DAY_OF_YEAR);

        // On the first call of a new day, the stored day and the counter are reset, and the call
        // is allowed without comparing newEventCount to the limit.
        if (currToday != lastSavedDay) {
            state.setLastSavedDay(currToday);
            state.setEventsToday(0);

            return false;
        }

        return (eventsToday + newEventCount) > state.maxEventsPerDay;
    }

    /**
     * Returns false with an onSdkNotInit notice before initialization, and false with no notice
     * for a null or empty key or value. Past those checks it returns false only when
     * hasIllegalCharacters finds a separator.
     */
    public static boolean isParamValid(String key, String value) {
        if (!SdkState.INSTANCE.initialized) {
            DoraSDK.messageCallback.onSdkNotInit();
            return false;
        }

        if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
            return !hasIllegalCharacters(key, value);
        }


        return false;
    }

    /**
     * Removing through the iterator allows entries to be dropped while the map is walked; calling
     * map.remove inside the loop would throw ConcurrentModificationException.
     */
    public static void removeEmptyEntries(HashMap<String, String> map) {
        Iterator<Map.Entry<String,String>> iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey() == null || entry.getKey().isEmpty() || entry.getValue() == null || entry.getValue().isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Keys and values must be non-null, because hasIllegalCharacters calls contains on each of
     * them; running removeEmptyEntries first ensures this.
     */
    public static void removeInvalidEntries(HashMap<String, String> map) {
        Iterator<Map.Entry<String,String>> iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (hasIllegalCharacters(entry.getKey(), entry.getValue())) {
                iterator.remove();
            }
        }
    }

    /**
     * The banned sequences are the quote-comma-quote and quote-colon-quote separators that
     * convertEvents splits stored parameters on. A key or value containing one would be read back
     * as the wrong pairs.
     */
    public static boolean hasIllegalCharacters(String key, String value) {
        boolean illegalCompilation = key.contains("\",\"") || key.contains("\":\"") || value.contains("\",\"") || value.contains("\":\"");
        if (illegalCompilation) {
            DoraSDK.messageCallback.onIllegalCharactersInParams("the key = " + key);
        }

        return illegalCompilation;
    }

    public static boolean hasNullParams(String key, String value) {
        if (key == null || value == null) {
            DoraSDK.messageCallback.onNullParameters();
            return true;
        }

        return false;
    }

    /**
     * The try-with-resources closes the error body on every path. A parsed ErrorResponse reports
     * its own message. A missing body or a null parse reports "null error response", and an
     * exception reports the exception's message.
     */
    public static void handleErrorResponse(Response response) {
        try (ResponseBody body = response.errorBody()) {
            if (body != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<ErrorResponse>() {}.getType();
                ErrorResponse error = gson.fromJson(body.charStream(), type);

                if (error != null) {
                    DoraSDK.messageCallback.onClientCreationFail(error.getErrorMessage());
                    return;
                }
            }

            DoraSDK.messageCallback.onClientCreationFail("null error response");
        } catch (Exception ex) {
            DoraSDK.messageCallback.onClientCreationFail(ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Each call creates its own single-thread executor, and both callbacks run on that worker
     * thread, not on the caller's thread.
     */
    public static void fetchAdvertisingId(Context context, ConfigCallbacks.ResultCallback callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                final AdvertisingIdClient.Info adInfo;
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                final String id = adInfo.getId();

                if (id == null || id.isEmpty()) {
                    callback.onFailure(ClientSetup.ClientIdKind.ADVERTISER_ID);
                } else {
                    callback.onSuccess(ClientSetup.ClientIdKind.ADVERTISER_ID, id);
                }

            } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                // When Play Services is missing or needs repair, the result counts as success with
                // the id "not_available". Any other exception is reported as failure and also sent
                // as an error event.
                e.printStackTrace();
                callback.onSuccess(ClientSetup.ClientIdKind.ADVERTISER_ID, "not_available");
            } catch (Exception exc) {
                exc.printStackTrace();
                callback.onFailure(ClientSetup.ClientIdKind.ADVERTISER_ID);
                DoraSDK.sendErrorEvent("DORA_ERROR", "h", "request advertiser ID", exc);
            }
        });

        // shutdown lets the queued task finish and then ends the thread without waiting for it, so
        // this method can return before the callback runs.
        executor.shutdown();
    }
}
