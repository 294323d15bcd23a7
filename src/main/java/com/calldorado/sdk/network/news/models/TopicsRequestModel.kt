/*
 * Request entry naming a topic and the id of its last fetched news.
 */
package com.calldorado.sdk.network.news.models

import com.google.gson.annotations.SerializedName

data class TopicsRequestModel(
    @SerializedName("name") private val topicName: String?,
    @SerializedName("last_fetched_news_id") private val lastFetchedNewsId: String?
)
