package app.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calldorado.doralytics.sdk.network.ConfigNetworkAPI;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import telmefen.core.SdkState;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Enum singleton: the client is built once, on first access, with 30-second connect, write and
 * read timeouts. The base URL is the manifest meta-data "com.calldorado.doralytics.configUrl" when
 * the app sets it, else the fixed one below.
 */
public enum ConfigApiClient {
    INSTANCE;
    public final ConfigNetworkAPI configApi;
    ConfigApiClient () {
        String baseUrl = "https://config-api.example";
        try {
            Context context = SdkState.INSTANCE.context;
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.getString("com.calldorado.doralytics.configUrl") != null) {
                baseUrl = metaData.getString("com.calldorado.doralytics.configUrl");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
