/*
 * Gson target for the campaign object; name stays null when absent.
 */
package response;

import com.google.gson.annotations.SerializedName;

public final class CampaignData {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
