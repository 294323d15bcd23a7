/*
 * Builds two Retrofit proxies of SearchApi on the same base URL and Gson converter. They differ
 * only in where asynchronous callbacks are delivered: Retrofit's default executor, or one
 * background thread.
 */
package com.calldorado.sdk.network.search;

import android.content.Context;

import com.calldorado.sdk.util.SdkUtilsKtKt;

import java.util.concurrent.Executors;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class SearchClient {
    private final SearchApi searchApi;
    private final SearchApi searchApiExecutor;

    public final SearchApi getSearchApi() {
        return this.searchApi;
    }

    public final SearchApi getSearchApiExecutor() {
        return this.searchApiExecutor;
    }

    public SearchClient(Context context) {
        // Both Retrofit instances use the same base URL and converter. The manifest meta-data
        // com.calldorado.searchUrl names the server; the placeholder stands without it.
        String baseUrl = SdkUtilsKtKt.getServerUrl(context, "com.calldorado.searchUrl", "https://callerid-api.example");
        // Callbacks from this instance use Retrofit's default executor, which on Android posts to
        // the main thread.
        Retrofit retrofit = (new Retrofit.Builder()).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        this.searchApi = (SearchApi) retrofit.create(SearchApi.class);
        // A new single-thread executor per client delivers this proxy's enqueue callbacks one at a
        // time, off the main thread.
        retrofit = (new Retrofit.Builder()).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).callbackExecutor(Executors.newSingleThreadExecutor()).build();
        this.searchApiExecutor = (SearchApi) retrofit.create(SearchApi.class);
    }
}
