/*
 * Enum singleton that builds a Retrofit service for the stats API when INSTANCE is first accessed.
 * It uses Gson for bodies and an OkHttp client with 30-second connect, write and read timeouts.
 */
package app.network;

import telmefen.core.SdkState;

import com.calldorado.doralytics.sdk.network.StatsNetworkAPI;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum StatsApiClient {
    INSTANCE;
    public final StatsNetworkAPI statsApi;
    StatsApiClient () {
        // The base URL is read from SdkState only once, inside this constructor, so later changes
        // there do not reach this client.
        String baseUrl = SdkState.INSTANCE.getStatsBaseUrl();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        statsApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(StatsNetworkAPI.class);
    }
}
