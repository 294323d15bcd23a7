package app.config;

import com.google.gson.annotations.SerializedName;

/** Body of the config server's answer: {"data": {"version": {"value": ...}, "config": {...}}}. */
public final class ConfigResponse {
    @SerializedName("data")
    private ConfigData data;

    public ConfigData getData() {
        return data;
    }
}
