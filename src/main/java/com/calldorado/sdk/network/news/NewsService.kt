/*
 * Retrofit interface for the news backend: one suspending POST returns topics keyed by string, and
 * any of those topics may be null.
 */
package com.calldorado.sdk.network.news

import com.calldorado.sdk.network.news.models.NewsRequestModel
import com.calldorado.sdk.network.news.models.Topic
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface NewsService {

    /**
     * The leading slash resolves "/data" against the host root, dropping any path in the base URL.
     */
    @POST("/data")
    suspend fun fetchNews(
        @Header("x-api-key") apiToken: String,
        @Body requestBody: NewsRequestModel
    ): Response<Map<String, Topic?>>
}
