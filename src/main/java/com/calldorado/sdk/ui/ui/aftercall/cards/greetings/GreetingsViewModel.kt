/*
 * Exposes the data source's greeting flow as LiveData for the card. The liveData builder runs on
 * Dispatchers.IO within viewModelScope and forwards each flow value through emitSource.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.greetings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.calldorado.sdk.ui.util.UiResult
import kotlinx.coroutines.Dispatchers

class GreetingsViewModel(dataSource: GreetingsDataSource) : ViewModel() {

    val liveData: LiveData<UiResult<String>> = liveData(
        viewModelScope.coroutineContext + Dispatchers.IO
    ) {
        emitSource(dataSource.observeGreeting().asLiveData())
    }
}
