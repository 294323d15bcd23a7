package com.calldorado.sdk.ui.ui.aftercall.cards.news

import android.content.Context
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.localDB.dao.news.NewsDao
import com.calldorado.sdk.network.news.NewsClient
import com.calldorado.sdk.network.news.models.NewsRequestModel
import com.calldorado.sdk.network.news.models.Topic
import com.calldorado.sdk.network.news.models.NewsModelMapper
import com.calldorado.sdk.localDB.model.news.NewsEntity
import com.calldorado.sdk.preferences.PreferenceStore
import com.calldorado.sdk.ui.ui.AfterCallConfig
import com.calldorado.sdk.ui.util.UiHelper
import com.calldorado.sdk.ui.util.UiResult
import com.calldorado.sdk.util.getApiToken
import com.calldorado.sdk.util.getNetworkCountryCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class AfterCallNewsViewModel(
    val context: Context,
) : DiComponent {

    private val preferencesStore: PreferenceStore by inject()
    private val viewModel: AfterCallConfig by inject()
    private val networkRepo: NewsClient by inject()
    private val newsDao: NewsDao by inject()

    private var fetchJob: Job? = null

    /**
     * Starts as Success(), so observers see no Loading until loadNewsCards runs.
     */
    private val stateFlow = MutableStateFlow<UiResult<Map<String, List<NewsEntity>>>>(UiResult.Success())
    val state: MutableStateFlow<UiResult<Map<String, List<NewsEntity>>>> = stateFlow

    /**
     * Display titles of the news topics, keyed by topic key.
     */
    private val titlesByKey = mutableMapOf<String, String?>()

    val newsItems: List<String>
        get() = viewModel.getNewsTopics()

    val titles: Map<String, String?>
        get() = titlesByKey

    private fun shouldFetchNews(): Boolean {
        val lastRefreshed = preferencesStore.getLong("last_news_fetch_time", 0L)
        val currentTime = System.currentTimeMillis()
        // A missing timestamp defaults to 0, so the first check always fetches. With
        // newsRefreshDelayHours = 6 the expiry is 21,600,000 ms, and a fetch exactly 6 hours old
        // is not yet stale.
        val cacheExpiryMillis = TimeUnit.HOURS.toMillis(viewModel.getNewsRefreshDelayHours().toLong())

        return (currentTime - lastRefreshed) > cacheExpiryMillis
    }

    /** Forgets the shown news, so the next after-call loads it again. */
    fun clearNews() {
        stateFlow.value = UiResult.Success()
    }

    fun refreshNewsIfNeeded() {
        val hasNews = viewModel.hasNewsCard()
        val shouldFetchNews = shouldFetchNews()
        // Fetches only when the news card is enabled and the cached news has expired.
        if(shouldFetchNews && hasNews) {
            fetchNews()
        }
    }
    /**
     * Loads the cached news items of the selected topics into [state], after any
     * running fetch has finished, and caches a display title for each topic.
     *
     * If no cached items exist, [state] emits [UiResult.Loading].
     */
    suspend fun loadNewsCards() {
        val hasNews = viewModel.hasNewsCard()
        if(!hasNews) {
            return
        }

        val count = viewModel.getNewsShowCount()
        val keys = viewModel.getNewsTopics()

        // Wait for a running fetch so the database read below sees its result.
        fetchJob?.join()

        val freshItems = newsDao.insertNewsTrimmed(keys, count)

        // Use the localized topic name, or the capitalized key when there is none.
        freshItems.forEach { (key, newsList) ->
            val title = newsList.firstOrNull()?.topicNameLocale?.takeIf { it.isNotBlank() }
                ?: key.replaceFirstChar { c -> c.uppercase() }
            // Entries are only added or overwritten here, never removed, so a key dropped from
            // newsTopics keeps its old title.
            titlesByKey[key] = title
        }

        // Emit the items, or Loading when the database found nothing to show.
        if (freshItems.isNotEmpty()) {
            stateFlow.value = UiResult.Data2(freshItems)
        } else {
            stateFlow.value = UiResult.Loading
        }
    }

    private suspend fun saveFilteredNews(
        newsMap: Map<String, Topic?>,
        keys: List<String>,
        savePerTopic: Int,
        storeLimit: Int
    ) {
        // An empty response leaves the stored news and topic ids untouched.
        if(newsMap.isEmpty()) return
        val filteredNewsMap: MutableMap<String, Topic?> = mutableMapOf()
        for ((topicName, topicNews) in newsMap) {
            // Only add news to the DB that the user has chosen
            if(topicName in keys) {
                // Keeps the first savePerTopic headlines, so 10 fetched with savePerTopic 3 stores
                // the first 3. A null topic stays null in the map.
                val newList = topicNews?.headlineList?.take(savePerTopic)
                filteredNewsMap[topicName] = topicNews?.copy(headlineList = newList)
            }
        }

        // Persist the filtered news and save the topic ids returned for it.
        val keysWithReducedValuesMap =
            newsDao.updateNews(filteredNewsMap, keys, storeLimit)

        viewModel.saveNewsTopicIds(keysWithReducedValuesMap)
    }

    fun fetchNews() {
        fetchJob = CoroutineScope(Dispatchers.IO).launch {
            async {
                val token = context.getApiToken()
                val newsApi = networkRepo.newsApi
                val countryCode = context.getNetworkCountryCode()
                val language = UiHelper.getSupportedLanguage(context)
                val newsCountPerTopic = viewModel.getNewsFetchCount()
                val maxItemsToStore = viewModel.getMaxNewsToStore()
                val keys = viewModel.getNewsTopics()
                val values = viewModel.getNewsTopicIds()
                val topicsWithValues = NewsModelMapper.combineKeysWithValues(keys, values)

                val requestModel = NewsRequestModel(
                    countryCode = countryCode,
                    locale = language,
                    newsCount = newsCountPerTopic,
                    topicList = topicsWithValues
                )
                // Any exception is printed and dropped, and state is not changed by a failed
                // fetch.
                try {
                    val response = newsApi.fetchNews(token, requestModel)
                    if (response != null && response.isSuccessful) {
                        // A successful response with no body returns early, so the timestamp stays
                        // old and the next refresh tries again.
                        val newsMap = response.body() ?: return@async

                        // The news was successfully fetched, so update the timestamp
                        preferencesStore.putLong(
                            "last_news_fetch_time",
                            System.currentTimeMillis()
                        )
                        // The timestamp is written before saving, so it stays updated even if
                        // saving throws.
                        saveFilteredNews(newsMap, keys, newsCountPerTopic, maxItemsToStore)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
