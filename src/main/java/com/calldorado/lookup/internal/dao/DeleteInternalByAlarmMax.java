/*
 * Reusable Room delete for internal rows whose app_alarm_max equals the bound value, the same key
 * column the update adapter matches on.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteInternalByAlarmMax extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM internal WHERE app_alarm_max = ?";
    }

    public DeleteInternalByAlarmMax(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }
}
