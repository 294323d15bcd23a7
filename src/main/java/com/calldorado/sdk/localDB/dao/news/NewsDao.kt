package com.calldorado.sdk.localDB.dao.news

import com.calldorado.sdk.localDB.model.news.NewsEntity
import com.calldorado.sdk.localDB.model.news.NewsMapper
import com.calldorado.sdk.network.news.models.Topic

interface NewsDao {

    suspend fun insertItems(list: List<NewsEntity>)

    suspend fun readItemCount(key: String?, lim: Int): List<NewsEntity>

    suspend fun loadItemCount(key: String?, lim: Int)

    suspend fun removeByKey(key: String?): Int

    // Deletes the news of every topic not in [topicNames].
    suspend fun deleteTopicsNotIn(topicNames: List<String>)

    // Stores the headlines of each topic, trimming a topic that would exceed maxTopicStack,
    // and returns the first headline id per stored topic.
    suspend fun updateNews(
        items: MutableMap<String, Topic?>,
        topicNames: List<String>,
        maxTopicStack: Int,
    ): HashMap<String, String> {
        // The news of topics no longer chosen is deleted before any topic is trimmed or inserted.
        deleteTopicsNotIn(topicNames)
        val topicIndexMap = HashMap<String, String>()

        for ((key, value) in items) {
            var currentItem = removeByKey(key)
            // The count from removeByKey plus the new headlines gives the topic's total, e.g. 8 +
            // 5 = 13 with maxTopicStack 10 passes 3 to loadItemCount.
            currentItem += value?.headlineList?.size ?: 0

            if (currentItem > maxTopicStack) {
                loadItemCount(key, currentItem - maxTopicStack)
            }

            // A null topic still goes through the trimming above before being skipped.
            val topic = value ?: continue
            // A missing headline list is treated like an empty one.
            val headlines = topic.headlineList
            if (headlines.isNullOrEmpty()) continue
            val entityList = NewsMapper.toNewsEntities(headlines, key, topic.topicNameLocale)

            insertItems(entityList)
            // A null first headline or id is stored as an empty string.
            topicIndexMap[key] = headlines.first()?.headlineId.orEmpty()
        }

        return topicIndexMap
    }

    // Reads up to maxTopicStack items per key; keys without items are left out.
    suspend fun insertNewsTrimmed(
        key: List<String>,
        maxTopicStack: Int,
    ): MutableMap<String, List<NewsEntity>> {
        // The map is empty when no key has items.
        val result = HashMap<String, List<NewsEntity>>()
        for (topicKey in key) {
            val entries = readItemCount(topicKey, maxTopicStack)
            if (entries.isNotEmpty()) {
                result[topicKey] = entries
            }
        }
        return result
    }
}
