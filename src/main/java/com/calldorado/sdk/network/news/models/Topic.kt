/*
 * Parsed topic holding its localized name and headlines; data-class equality also compares the
 * private name and id.
 */
package com.calldorado.sdk.network.news.models

import com.google.gson.annotations.SerializedName

data class Topic(
    @SerializedName("name") private val topicName: String?,
    @SerializedName("id") private val topicId: String?,
    @SerializedName("name_locale") val topicNameLocale: String?,
    @SerializedName("news") val headlineList: List<Headline>?
)
