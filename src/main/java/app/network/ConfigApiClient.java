package app.network;

import com.calldorado.doralytics.sdk.network.ConfigNetworkAPI;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Enum singleton: the client is built once, on first access, with 30-second connect, write and
 * read timeouts against a fixed base URL.
 */
public enum ConfigApiClient {
    INSTANCE;
    public final ConfigNetworkAPI configApi;
    ConfigApiClient () {
        String baseUrl = "https://config-api.example";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        configApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(ConfigNetworkAPI.class);
    }
}
