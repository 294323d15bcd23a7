/*
 * Registers the install as a client with the config server and keeps it updated, sharing all state
 * through the SdkState singleton. createClient posts the client. On success it marks the handshake
 * done and starts the install-referrer and advertising-ID lookups, whose listeners call
 * patchClient with each identifier found. It then calls fetchLatestConfig. Every request runs
 * asynchronously, and its callbacks set SdkState flags so that failed work can be redone; a
 * successful patch passes its body to handleCampaignResponse. getBandwidth is a separate helper.
 */
package app.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.calldorado.doralytics.sdk.DoraSDK;
import com.calldorado.doralytics.sdk.network.ConfigNetworkAPI;

import telmefen.core.SdkState;
import app.log.DebugLog;
import app.network.ConfigApiClient;
import app.request.InitRequest;
import app.request.InitRequestBuilder;
import response.CampaignData;
import response.CampaignResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ClientSetup {

    /** Each {@link ClientIdKind} maps into a unique HTTP request's field */
    public enum ClientIdKind { REFERRER, ADVERTISER_ID, PLATFORM }

    /* Utility methods follow */

    public static SpeedPair getBandwidth(Context appContext) {
        // Both speeds start null and stay null on any early exit or exception, and the SpeedPair
        // getters report null as 0.
        var result = new SpeedPair();

        try {
            var connectivityManager = (ConnectivityManager)appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

            var activeNetwork = connectivityManager.getActiveNetwork();
            var networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities == null) {
                return result;
            }

            var downKbps = networkCapabilities.getLinkDownstreamBandwidthKbps();
            var upKbps = networkCapabilities.getLinkUpstreamBandwidthKbps();

            result.downstream = downKbps;
            result.upstream = upKbps;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * fetchingConfig stops requests from overlapping. It is set before the call is enqueued and
     * cleared in both callbacks, so a call made while one is pending sends nothing.
     */
    public static void fetchLatestConfig() {
        var sdk = SdkState.INSTANCE;
        // The time is stamped before the guard, so the request time updates even when no request
        // is sent.
        sdk.setConfigRequestTime(System.currentTimeMillis());
        if (sdk.fetchingConfig) {
            return;
        }

        sdk.fetchingConfig = true;

        var deviceInfo = sdk.deviceInfo;

        var apiToken = sdk.apiToken;
        var clientKey = sdk.clientKey;
        var localConfigVersion = sdk.localConfigVersion;
        var appKey = sdk.appKey;
        var osVersion = deviceInfo.getOsVersion();
        int versionCode = sdk.appVersionCode;
        var mcc = deviceInfo.getMcc();

        var call = ConfigApiClient.INSTANCE.configApi.getLatestConfig(apiToken, clientKey, localConfigVersion,
            appKey, osVersion, "1.0.3.126", versionCode, mcc);
        call.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, Throwable t) {
                sdk.fetchingConfig = false;
            }

            @Override
            public final void onResponse(Call call,
                                         Response response) {
                // A 204 has no body to save, so only other 2xx responses are stored.
                if (response.isSuccessful() && response.code() != 204) {
                    ConfigCallbacks.saveConfig(response);
                }
                sdk.fetchingConfig = false;

            }
        });
    }


    /* Setup methods follow */

    /**
     * Patches the Client with a specific kind of identifier.
     */
    public static void patchClient(final ClientIdKind kind) {
        SdkState sdk = SdkState.INSTANCE;

        String apiToken = sdk.apiToken;
        String clientKey = sdk.clientKey;
        ConfigNetworkAPI configApi = ConfigApiClient.INSTANCE.configApi;

        // Build the patch body based on the kind of identifier
        var requestBody = new InitRequestBuilder(clientKey);
        // Only the field for this kind is set. The value is read back from SdkState, so it must be
        // stored with setIdentifier before this method is called.
        switch (kind) {
            case REFERRER:
                requestBody.setReferral(sdk.getIdentifier(ClientIdKind.REFERRER));
                break;
            case ADVERTISER_ID:
                requestBody.setAdvertiserId(sdk.getIdentifier(ClientIdKind.ADVERTISER_ID));
                break;
            case PLATFORM:
                requestBody.setPlatform(sdk.deviceInfo);
        }

        DebugLog.log("patchClient: " +
            "patch client model = " + requestBody);
        Call patchCall = configApi.patchClient(apiToken, requestBody);

        patchCall.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, Throwable t) {
                DebugLog.log("onResponse: Patch failed: " + t.getMessage());
                // A failure keeps the kind pending so the patch can be resent later.
                sdk.setShouldPatch(kind, true);
            }

            @Override
            public final void onResponse(Call call,
                                         Response response) {
                DebugLog.log("onResponse: Patch response = " + response);
                if (response.isSuccessful()) {
                    // Success clears the pending flag and the stored identifier before any
                    // campaign name is read.
                    sdk.setShouldPatch(kind, false);
                    sdk.clearIdentifier(kind);

                    handleCampaignResponse(response);
                } else {
                    sdk.setShouldPatch(kind, true);
                }
            }
        });
    }

    /**
     * A null body, null data, or a null or empty name changes nothing; otherwise the name goes to
     * SdkState and to SharedPreferences under campaignName. The body is cast to CampaignResponse,
     * so only responses of that type may be passed in.
     */
    public static void handleCampaignResponse(Response response){
        CampaignResponse pojo = (CampaignResponse) response.body();

        if (pojo != null) {
            CampaignData data = pojo.getData();

            if (data != null) {
                String campaignName = data.getName();

                if (campaignName != null && !campaignName.isEmpty()) {
                    SdkState sdk = SdkState.INSTANCE;
                    DoraSDK.CampaignCallback callback = sdk.campaignCallback;
                    sdk.campaignName = campaignName;
                    SharedPreferences prefs = sdk.prefs;
                    prefs.edit().putString("campaignName"  , campaignName).apply();

                    if (callback != null) {
                        callback.onCampaignResponse(campaignName);

                        // The callback is cleared after one call, so later names are stored but
                        // not reported until a new callback is set.
                        sdk.campaignCallback = null;
                    }
                }
            }
        }
    }

    /**
     * Posts a new client built from the context. A 409 regenerates the client key and resends only
     * while clientCreationRetried is false. A 5xx or a network failure restarts the retry timer,
     * and other errors only reach handleErrorResponse.
     */
    public static void createClient(Context appContext) {
        var sdk = SdkState.INSTANCE;
        String apiToken = sdk.apiToken;
        var config = ConfigApiClient.INSTANCE;
        var api = config.configApi;

        var requestBody = new InitRequest(appContext);
        DebugLog.log("postNewClient: " +
                "client model = " + requestBody);
        var call = api.postNewClient(apiToken, requestBody);

        call.enqueue(new Callback() {
            @Override
            public final void onResponse (Call call,
                                          Response response) {
                DebugLog.log("onResponse: postNewClient response code = " + response.code());
                if (response.isSuccessful()) {
                    var context = appContext;
                    var sdk = SdkState.INSTANCE;
                    sdk.setHandshakeDone();
                    // Both lookups are flagged as wanted before they start; each listener clears
                    // its flag on success or sets it again on failure.
                    sdk.setShouldRequest(ClientIdKind.REFERRER, true);
                    sdk.setShouldRequest(ClientIdKind.ADVERTISER_ID, true);
                    DebugLog.log("onResponse: successfully created a new client");

                    var instConfigListener = new ReferrerListener();
                    InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
                    referrerClient.startConnection(new ReferrerListener2(referrerClient, instConfigListener));

                    var advertiserListener = new ReferrerFallbackListener();
                    ConfigCallbacks.fetchAdvertisingId(context, advertiserListener);

                    fetchLatestConfig();
                } else {

                    ConfigCallbacks.handleErrorResponse(response);
                    // Example: the first 409 regenerates the key, posts again and sets the flag; a
                    // second 409 regenerates the key again but sends nothing more.
                    if (response.code() == 409) {
                        sdk.regenerateClientKey();
                        if (!sdk.clientCreationRetried) {
                            createClient(appContext);
                            sdk.clientCreationRetried = true;
                        }
                    } else if (response.code() >= 500) {
                        sdk.restartRetryTimer();
                    }
                }
            }

            @Override
            public final void onFailure(Call call, Throwable t) {
                DoraSDK.messageCallback.onClientCreationFail(t.getMessage());
                sdk.restartRetryTimer();
            }
        });
    }

}
