package com.calldorado.sdk.network.news;

import android.content.Context;

import com.calldorado.sdk.util.SdkUtilsKtKt;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NewsClient {
    private final NewsService newsApi;

    public final NewsService getNewsApi() {
        return this.newsApi;
    }

    /**
     * One Retrofit instance with a Gson converter. The NewsService proxy is created once for each
     * client. The manifest meta-data com.calldorado.newsUrl names the server; the placeholder
     * stands without it.
     */
    public NewsClient(Context context) {
        String baseUrl = SdkUtilsKtKt.getServerUrl(context, "com.calldorado.newsUrl", "https://data-api.example");
        Retrofit retrofit = (new Retrofit.Builder()).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        this.newsApi = (NewsService) retrofit.create(NewsService.class);
    }
}
