/*
 * ViewModel that forwards reminder scheduling, cancelling and loading to a ReminderScheduler and
 * exposes that scheduler's result holder. The outcome of each call appears through getState rather
 * than as a return value.
 */
package com.calldorado.sdk.ui.ui.aftercall.cards.reminder;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModel;

import com.calldorado.sdk.localDB.model.RemindersModel;
import com.calldorado.sdk.ui.util.UiResult;

public final class ReminderViewModel extends ViewModel {
    private final ReminderScheduler repository;
    private final MutableState<UiResult<RemindersModel>> state;

    public ReminderViewModel(ReminderScheduler reminderScheduler) {
        this.repository = reminderScheduler;
        this.state = reminderScheduler.getState();
    }

    public final MutableState<UiResult<RemindersModel>> getState() {
        return this.state;
    }

    /**
     * Passes both arguments through unchanged, so any conversion or checking of when belongs to
     * the scheduler.
     */
    public final void scheduleReminder(long when, String callId) {
        this.repository.addReminder(when, callId);
    }

    public final void cancelReminder() {
        this.repository.clearReminder();
    }

    public final void showReminder() {
        this.repository.loadState();
    }
}
