/*
 * Holds the client and app keys, read once from the shared SdkState singleton when constructed,
 * under the JSON names client_key and app_key for Gson serialization; toString prints both values.
 */
package analytics.model;

import androidx.annotation.NonNull;

import telmefen.core.SdkState;

import com.google.gson.annotations.SerializedName;

public final class ClientCredentials {
    @SerializedName("client_key")
    private final String clientKey;
    @SerializedName("app_key")
    private final String appKey;

    public ClientCredentials () {
        SdkState sdk = SdkState.INSTANCE;
        clientKey = sdk.getClientKey();
        appKey = sdk.getAppKey();
    }

    @NonNull
    @Override
    public final String toString() {
        return "{ client_key = " + clientKey +
                ", app_key = " + appKey ;
    }
}
