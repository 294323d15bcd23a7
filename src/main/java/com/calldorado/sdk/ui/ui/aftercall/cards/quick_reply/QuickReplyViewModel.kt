/*
 * Exposes the quick-reply options as LiveData by forwarding the provider's flow, converted with
 * asLiveData, through a liveData builder that runs in viewModelScope's context.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.quick_reply

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.calldorado.sdk.di.DiComponent
import kotlinx.coroutines.Dispatchers

class QuickReplyViewModel(
    repository: QuickReplyProvider
) : ViewModel(), DiComponent {

    val options = liveData(viewModelScope.coroutineContext + Dispatchers.Default) {
        emitSource(repository.getOptions().asLiveData())
    }
}
