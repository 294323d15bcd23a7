/*
 * Retrofit interface for the config server: each method returns an unexecuted Call, sends the API
 * token in the Authorization header, and has its body serialised or parsed by the configured
 * converter. For getLatestConfig a 204 reply carries no body, so Response.body() is null there.
 */
package com.calldorado.doralytics.sdk.network;

import app.config.ConfigResponse;
import app.request.InitRequest;
import app.request.InitRequestBuilder;
import response.CampaignResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Config server: client registration, client patches and remote config. */
public interface ConfigNetworkAPI {

    /**
     * Call<Void>: only the status of the registration matters, and any reply body is discarded.
     */
    @POST("v1/clients")
    Call<Void> postNewClient(@Header("Authorization") String apiToken, @Body InitRequest body);

    /**
     * The patch sends the builder object itself as the body and parses a CampaignResponse from the
     * reply.
     */
    @PATCH("v1/clients")
    Call<CampaignResponse> patchClient(@Header("Authorization") String apiToken, @Body InitRequestBuilder body);

    /** Answers 204 when localConfigVersion is current. */
    @GET("v1/config")
    Call<ConfigResponse> getLatestConfig(@Header("Authorization") String apiToken,
                                         @Query("client_key") String clientKey,
                                         @Query("config_version") String localConfigVersion,
                                         @Query("app_key") String appKey,
                                         @Query("os_version") String osVersion,
                                         @Query("sdk_version") String sdkVersion,
                                         @Query("app_version_code") int appVersionCode,
                                         @Query("mcc") int mcc);
}
