/*
 * Renders one news list row as a mini card, and sometimes an ad card after it. Text comes from
 * NewsEntity, and the icon comes from the shared selected category. Clicks go through
 * TopicClickAction to the onTopicClick callback.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.calldorado.ads.adsapi.AdsAPI
import com.calldorado.sdk.localDB.model.news.NewsEntity
import com.calldorado.sdk.ui.ui.aftercall.cards.ads.AdsCard
import com.calldorado.sdk.ui.util.UiHelper

class NewsItemContent(
    private val newsItems: List<NewsEntity>,
    private val onTopicClick: (String, Int) -> Unit,
    private val selectedCategory: MutableState<String>,
    private val interstitialPosition: Int,
    private val topics: List<String>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside newsItems throws, so the caller must size the lazy list from newsItems.
        val item = newsItems[index]

        // A null title, description or source URL is shown as an empty string rather than left
        // out.
        NewsComposable.newsMiniCard(
            imageUrl = item.imageUrl,
            displayIconRes = UiHelper.getCategoryIcon(NewsComposable.getCategory(selectedCategory)),
            headline = item.title ?: "",
            source = item.description ?: "",
            date = remember(item.publishedTimestamp) {
                // Parsed again only when the item's timestamp changes.
                UiHelper.parseDateToMillis(item.publishedTimestamp)
            },
            url = item.sourceHeadlineUrl ?: "",
            onTopicClick = androidx.compose.runtime.remember(onTopicClick, index, selectedCategory) {
                // Keyed on the callback, index and state so one action object survives
                // recomposition; it reads the category value when clicked.
                TopicClickAction(onTopicClick, index, selectedCategory)
            }
        )

        // An ad follows the last item of a short list, or the second item.
        val showInterstitial = (topics.size < 3 && index == topics.size - 1) || index == 1

        // For example, with two topics both index 0 and index 1 show the ad, while with five
        // topics only index 1 does.
        if (showInterstitial) {
            AdsCard(
                insideRfAd = true,
                adKey = "news_topics",
                adSize = AdsAPI.getCardSize("news_topics")
            )
        }
    }
}
