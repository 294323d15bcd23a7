/*
 * Gson-mapped headline record from the news response, which callers can read but only parsing
 * fills. Each of its twelve nullable string fields maps one snake_case JSON key. equals, hashCode
 * and toString all cover exactly those twelve fields, so two headlines parsed from identical JSON
 * compare equal and hash alike.
 */
package com.calldorado.sdk.network.news.models

import com.google.gson.annotations.SerializedName

class Headline {
    @SerializedName("headline_id")
    var headlineId: String? = null
        /**
         * The private setter stops outside code from assigning, so values come only from Gson,
         * which writes the backing fields reflectively while parsing; fields absent from the JSON
         * stay null.
         */
        private set

    @SerializedName("topic_id")
    var topicId: String? = null
        private set

    @SerializedName("country")
    var country: String? = null
        private set

    @SerializedName("locale")
    var locale: String? = null
        private set

    @SerializedName("published_timestamp")
    var publishedTimestamp: String? = null
        private set

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("description")
    var description: String? = null
        private set

    @SerializedName("content")
    var content: String? = null
        private set

    @SerializedName("image_url")
    var imageUrl: String? = null
        private set

    @SerializedName("provider_headline_url")
    var providerHeadlineUrl: String? = null
        private set

    @SerializedName("source_name")
    var sourceName: String? = null
        private set

    @SerializedName("source_headline_url")
    var sourceHeadlineUrl: String? = null
        private set

    /**
     * Structural equality over all twelve fields in declaration order; a null field equals only
     * another null, and any object of another class returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Headline) return false
        if (headlineId != other.headlineId) return false
        if (topicId != other.topicId) return false
        if (country != other.country) return false
        if (locale != other.locale) return false
        if (publishedTimestamp != other.publishedTimestamp) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (content != other.content) return false
        if (imageUrl != other.imageUrl) return false
        if (providerHeadlineUrl != other.providerHeadlineUrl) return false
        if (sourceName != other.sourceName) return false
        if (sourceHeadlineUrl != other.sourceHeadlineUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier fold over the same fields equals checks, so equal headlines get
        // equal hashes; a null field adds 0, so a headline with every field null hashes to 0.
        var result = headlineId?.hashCode() ?: 0
        result = 31 * result + (topicId?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (locale?.hashCode() ?: 0)
        result = 31 * result + (publishedTimestamp?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (providerHeadlineUrl?.hashCode() ?: 0)
        result = 31 * result + (sourceName?.hashCode() ?: 0)
        result = 31 * result + (sourceHeadlineUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field, showing null for any that are missing.
     */
    override fun toString(): String {
        return "Headline(headlineId=$headlineId, topicId=$topicId, country=$country, locale=$locale, publishedTimestamp=$publishedTimestamp, title=$title, description=$description, content=$content, imageUrl=$imageUrl, providerHeadlineUrl=$providerHeadlineUrl, sourceName=$sourceName, sourceHeadlineUrl=$sourceHeadlineUrl)"
    }


}
