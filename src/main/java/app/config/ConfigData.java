package app.config;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/** Config version plus the config itself, section name to key to value. */
public final class ConfigData {
    @SerializedName("version")
    private ConfigVersion version;
    @SerializedName("config")
    private HashMap<String, HashMap<String, String>> config;

    public ConfigVersion getVersion() {
        return version;
    }

    public HashMap<String, HashMap<String, String>> getConfig() {
        return config;
    }
}
