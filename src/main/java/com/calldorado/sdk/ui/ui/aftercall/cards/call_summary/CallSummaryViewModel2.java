/*
 * ViewModel wrapper around a CallSummaryViewModel used as its repository: it exposes that object's
 * state holder and forwards summary saving to it.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.call_summary;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModel;

import com.calldorado.sdk.ui.util.UiResult;

public final class CallSummaryViewModel2 extends ViewModel {
    private final CallSummaryViewModel repository;
    private final MutableState<UiResult<String>> state;

    public CallSummaryViewModel2(CallSummaryViewModel callSummaryViewModel) {
        this.repository = callSummaryViewModel;
        // Caches the holder returned at construction; values written into that holder reach
        // observers of getState.
        this.state = callSummaryViewModel.getState();
    }

    public final MutableState<UiResult<String>> getState() {
        return this.state;
    }

    public final void saveSummary(String packageName, String callId, String summary) {
        this.repository.loadSummary(packageName, callId, summary);
    }
}
