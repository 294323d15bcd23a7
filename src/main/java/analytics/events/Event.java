/*
 * Holds one analytics event for Gson, and the JSON keys come from the @SerializedName annotations
 * rather than the field names. The constructor fixes the six final fields. The client config
 * version, event value and custom params stay null until their setters run, and toString prints
 * all nine fields.
 */
package analytics.events;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import com.calldorado.doralytics.sdk.base.DoraEventValue;

import java.util.HashMap;

public final class Event {

    @SerializedName("client_config_version")
    private String clientConfigVersion;
    @SerializedName("custom_params")
    private HashMap<String, String> customParamsMap;
    @SerializedName("event_value")
    private DoraEventValue eventValueModel;
    @SerializedName("name")
    private final String name;
    @SerializedName("type")
    private final String type;
    @SerializedName("event_id")
    private final String uuid;
    @SerializedName("count")
    private final Integer valueCount;
    /**
     * Holds the event sequence number even though the field is named id; the event_id key comes
     * from uuid instead.
     */
    @SerializedName("event_sequence_number")
    private final Integer id;
    @SerializedName("timestamp")
    private final Long timestamp;

    public final void setEventValue(DoraEventValue eventValue) {
        eventValueModel = eventValue;
    }

    public final void setClientConfigVersion(String clientConfigVersion_) {
        clientConfigVersion = clientConfigVersion_;
    }

    /**
     * Copies the map into a new HashMap, so later edits to the caller's map don't reach the event;
     * a null map makes the copy constructor throw NullPointerException.
     */
    public final void setCustomParams(HashMap map) {
        customParamsMap = new HashMap<String, String>(map);
    }

    /**
     * id_ (the sequence number) comes before valueCount_ (the count). Both are Integer, so
     * swapping them compiles but serialises each value under the other key.
     */
    public Event(@NonNull String name_, @NonNull String type_, @NonNull String uuid_, @NonNull Integer id_, @NonNull Integer valueCount_, @NonNull Long timestamp_) {
        name = name_;
        type = type_;
        uuid = uuid_;
        valueCount = valueCount_;
        id = id_;
        timestamp = timestamp_;
    }

    @NonNull
    @Override
    public final String toString() {
        return "{ name = " + name +
                ", type = " + type +
                ", count = " + valueCount +
                ", event_sequence_number = " + id +
                ", timestamp = " + timestamp +
                ", event_id = " + uuid +
                ", client_config_version = " + clientConfigVersion +
                ", event_value = " + eventValueModel +
                ", custom_params = " + customParamsMap;
    }

}
