package com.calldorado.sdk.localDB.model.news

data class NewsEntity(
    val topicName: String?,
    val topicId: String?,
    val topicNameLocale: String?,
    val headlineId: String?,
    val country: String?,
    val locale: String?,
    val publishedTimestamp: String?,
    val title: String?,
    val description: String?,
    val content: String?,
    val imageUrl: String?,
    val providerHeadlineUrl: String?,
    val sourceName: String?,
    val sourceHeadlineUrl: String?
) {
    /**
     * The row id. Excluded from equals and copy, so copies start at 0 and the id never affects
     * equality.
     */
    var id: Int = 0
}
