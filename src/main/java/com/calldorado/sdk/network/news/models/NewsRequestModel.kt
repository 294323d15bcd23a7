/*
 * Gson-serialized body for the news POST, carrying country, locale, requested count and topic
 * entries, all nullable; equality and hashing cover those four values.
 */
package com.calldorado.sdk.network.news.models

import com.google.gson.annotations.SerializedName

class NewsRequestModel(
    @SerializedName("country") private val countryCode: String?,
    @SerializedName("locale") private val locale: String?,
    @SerializedName("news_count") private val newsCount: Int?,
    @SerializedName("topics") private val topicList: List<TopicsRequestModel>?
) {
    /**
     * This is a constant, so every request serializes "type": "news"; leaving it out of equals and
     * hashCode cannot change their results.
     */
    @SerializedName("type")
    private val type: String = "news"
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewsRequestModel) return false

        if (countryCode != other.countryCode) return false
        if (locale != other.locale) return false
        if (newsCount != other.newsCount) return false
        if (topicList != other.topicList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = countryCode?.hashCode() ?: 0
        result = 31 * result + (locale?.hashCode() ?: 0)
        // An Int hashes to itself; with only newsCount 5 set, result goes 0, 0, 5, then 31*5 =
        // 155.
        result = 31 * result + (newsCount ?: 0)
        result = 31 * result + (topicList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NewsRequestModel(countryCode=$countryCode, locale=$locale, newsCount=$newsCount, topicList=$topicList)"
    }


}
