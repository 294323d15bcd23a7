/*
 * Gson model for the config version, read from its "value" key.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public final class ConfigVersion {
    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }
}
