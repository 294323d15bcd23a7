/*
 * Room shared statement deleting original_sender rows whose app_alarm_max equals the bound value;
 * the adapters fill that column from each entity's sequence, writing 0 as NULL.
 */
package com.calldorado.lookup.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteOriginalSenderByAlarmMaxStatement extends SharedSQLiteStatement {
    public DeleteOriginalSenderByAlarmMaxStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM original_sender WHERE app_alarm_max = ?";
    }
}
