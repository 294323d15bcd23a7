/*
 * Builds the quick-reply strings for the last call as a one-shot cold flow that runs on
 * Dispatchers.Default. It reads the current value of the repository's aftercall LiveData once,
 * picks a list by the kind of call, and emits it. Any exception replaces that list with a single
 * placeholder entry.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.quick_reply

import com.calldorado.sdk.R
import com.calldorado.sdk.localDB.model.LastCallModel
import com.calldorado.sdk.di.DiComponent
import com.calldorado.sdk.ui.repository.SearchRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class QuickReplyProvider(private val repository: SearchRepository) : DiComponent {

    fun getOptions(): Flow<List<String>> = flow {
        try {
            // The value is read without observing, so a null value falls through to the else
            // branch. A non-null value of another type throws ClassCastException, which the catch
            // below handles.
            val aftercall = repository.getAftercallLive().value as LastCallModel?
            emit(
                when {
                    // The checks run in order, so a completed incoming call still gets only this
                    // one option.
                    aftercall?.isCompletedCall == true -> listOf(
                        repository.getString(R.string.W0)
                    )
                    aftercall?.isIncoming == true -> listOf(
                        repository.getString(R.string.cdo_quick_reply_cant_talk),
                        repository.getString(R.string.S0),
                        repository.getString(R.string.c0),
                        repository.getString(R.string.W0)
                    )
                    else -> listOf(
                        repository.getString(R.string.k0),
                        repository.getString(R.string.U0),
                        repository.getString(R.string.c0),
                        repository.getString(R.string.W0)
                    )
                }
            )
        } catch (e: Exception) {
            emit(listOf("..."))
        }
    }.flowOn(Dispatchers.Default)
}
