package com.calldorado.doralytics.sdk.network;

import analytics.events.EventBatch;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Stats server: event upload, to the configured stats base URL plus statsEndpointUrl. */
public interface StatsNetworkAPI {

    @POST
    Call<Void> sendEvents(@Url String endpoint, @Header("Authorization") String apiToken, @Body EventBatch batch);
}
