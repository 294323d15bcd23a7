package response;

import com.google.gson.annotations.SerializedName;

/** Body of the answer to a client patch: {"data": {"name": campaign name}}, data may be absent. */
public final class CampaignResponse {
    @SerializedName("data")
    private CampaignData data;

    public CampaignData getData() {
        return data;
    }
}
