package com.calldorado.sdk.network.news;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NewsClient {
    private final NewsService newsApi;

    public final NewsService getNewsApi() {
        return this.newsApi;
    }

    /**
     * One Retrofit instance with a Gson converter. The NewsService proxy is created once for each
     * client.
     */
    public NewsClient() {
        Retrofit retrofit = (new Retrofit.Builder()).baseUrl("https://data-api.example").addConverterFactory(GsonConverterFactory.create()).build();
        this.newsApi = (NewsService) retrofit.create(NewsService.class);
    }
}
