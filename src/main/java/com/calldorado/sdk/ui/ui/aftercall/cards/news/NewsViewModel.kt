/*
 * Mirrors the repository's after-call news state into a StateFlow the UI observes, starting from
 * an argument-free UiResult.Success() until the repository publishes. On construction it asks the
 * repository to load news cards, then collects the repository's state for as long as
 * viewModelScope lives. The news and details properties read straight through to the repository,
 * while ad loading and stats are forwarded to other components.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.news

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calldorado.sdk.DeveloperFeatureHandler
import com.calldorado.sdk.ads.AftercallAdController
import com.calldorado.sdk.localDB.model.news.NewsEntity
import com.calldorado.sdk.ui.util.UiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class NewsViewModel(
    private val repository: AfterCallNewsViewModel,
    private val adManager: AftercallAdController
) : ViewModel() {

    private var contentScrollTracked = false

    private val mutableState: MutableStateFlow<UiResult<Map<String, List<NewsEntity>>>> = MutableStateFlow(UiResult.Success())
    val state: StateFlow<UiResult<Map<String, List<NewsEntity>>>> = mutableState

    init {
        viewModelScope.launch {
            repository.loadNewsCards()
            // Collection starts only after loadNewsCards returns, because both run in order in one
            // coroutine.
            repository.state.collect {
                mutableState.value = it
            }
        }
    }

    val news get() = repository.newsItems
    val details get() = repository.titles

    // The scroll stat is sent only once per view model
    fun trackContentScrolled() {
        if (!contentScrollTracked) {
            sendStat("cdo_expanded_news_content_scrolled", "CDO_STAT_V7_AFTERCALL")
            contentScrollTracked = true
        }
    }

    fun initAds(context: Context) {
        adManager.loadNewsDetails(context)
    }

    fun sendStat(eventName: String, screenName: String) {
        DeveloperFeatureHandler.sendStat(eventName, screenName)
    }
}
