/*
 * Mutable JSON request body. The client key is fixed at construction, while the advertiser id,
 * referral and platform are set afterwards through setters and stay null until those are called.
 */
package app.request;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Request body with client key, advertiser id, referral and platform
 */
public final class InitRequestBuilder {
    @SerializedName("client_key")
    private final String clientKey;
    /**
     * Left null unless setAdvertiserId runs; a default Gson instance then omits it from the body.
     */
    @SerializedName("advertiser_id")
    private String advertiserId;
    @SerializedName("referral")
    private String referral;
    @SerializedName("platform")
    private PlatformInfo platformModel;

    public InitRequestBuilder(@NonNull String clientKey) {
        this.clientKey = clientKey;
    }

    public final void setPlatform(@NonNull PlatformInfo platformModel) {
        this.platformModel = platformModel;
    }

    public final void setAdvertiserId(@NonNull String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public final void setReferral(@NonNull String referral) {
        this.referral = referral;
    }

    /**
     * The platform is joined by string concatenation, so an unset platform prints as null.
     */
    @NonNull
    @Override
    public final String toString() {
        return "{ client_key = " + clientKey +
                ", advertiserId = " + advertiserId +
                ", referral = " + referral +
                ", platform = " + platformModel;
    }
}
