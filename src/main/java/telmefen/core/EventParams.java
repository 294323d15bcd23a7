/*
 * Builds one event's parameter map from SdkState's custom params, the caller's filtered params,
 * the default device params and the current upload and download speeds, merged in that order.
 * Later sources overwrite earlier ones when keys clash. If the merged map exceeds the configured
 * maximum, none are kept and the message callback is told how many entries were over. If the SDK
 * is not initialised, the constructor reports it and returns with params left empty.
 */
package telmefen.core;

import com.calldorado.doralytics.sdk.DoraSDK;
import com.calldorado.doralytics.sdk.base.DoraEventValue;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.client.SpeedPair;
import app.client.ClientSetup;
import app.client.ConfigCallbacks;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class EventParams {

    public final String eventName;
    public final String eventType;
    public final int sequence;
    public final DoraEventValue value;
    public final HashMap<String, String> params = new HashMap<>();

    /**
     * Adds nothing, not even the speeds, when defaultParams is null or empty.
     */
    public final void addNetworkParams(final SdkState sdkState, final HashMap<String, String> params) {
        final HashMap<String, String> defaultParams = sdkState.defaultParams;
        if (defaultParams != null && !defaultParams.isEmpty()) {
            final SpeedPair bandwidth = ClientSetup.getBandwidth(sdkState.context);
            final String uploadBand = Integer.toString(bandwidth.getUpstream());
            final String downloadBand = Integer.toString(bandwidth.getDownstream());
            params.putAll(defaultParams);
            params.put("up_speed", uploadBand);
            params.put("down_speed", downloadBand);
        }
    }

    public EventParams(final String eventName, final String eventType,
                       final DoraEventValue value, final int sequence, final HashMap<String, String> params) {
        this.eventName = eventName;
        this.eventType = eventType;
        this.sequence = sequence;
        this.value = value;


        final SdkState sdkState = SdkState.INSTANCE;
        if (!sdkState.isInitialized()) {
            DoraSDK.messageCallback.onSdkNotInit();
            return;
        }

        final HashMap<String, String> parameters = new HashMap<>();


        // Round-trips the custom params through Gson to get a String-to-String map. A null custom
        // map serialises to "null" and comes back as null, which the next check skips.
        final Type typeOfHashMap = new TypeToken<HashMap<String, String>>() {
        }.getType();
        final Gson gson = new Gson();
        final String json = gson.toJson(sdkState.getCustomParams());
        final HashMap<String, String> customParams = gson.fromJson(json, typeOfHashMap);

        if (customParams != null && !customParams.isEmpty()) {
            parameters.putAll(customParams);
        }

        if (params != null && !params.isEmpty()) {
            ConfigCallbacks.removeEmptyEntries(params);


            ConfigCallbacks.removeInvalidEntries(params);

            if (params.size() > 0) {
                parameters.putAll(params);
            }
        }


        addNetworkParams(sdkState, parameters);

        if (!parameters.isEmpty()) {
            // Example: with a maximum of 30 and 35 merged entries, nothing is added and 5 is
            // reported.
            if (parameters.size() <= sdkState.getMaxCustomParams()) {
                this.params.putAll(parameters);
            } else {

                DoraSDK.messageCallback.onMaxParamsSetExceeded(parameters.size() - sdkState.getMaxCustomParams());
            }
        }

    }

}
