/*
 * Shared Room statement that deletes caller rows by app_alarm_max. The caller binds one value to
 * the placeholder, executes, and releases the statement so Room can reuse it.
 */
package com.calldorado.lookup.location;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class CallerDeleteByAlarmMaxStatement extends SharedSQLiteStatement {
    public CallerDeleteByAlarmMaxStatement(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM caller WHERE app_alarm_max = ?";
    }
}
