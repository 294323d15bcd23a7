/*
 * Room shared statement that deletes frame rows whose app_alarm_max equals the single value the
 * caller binds at position 1.
 */
package com.calldorado.lookup.frame;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByAlarmMaxQuery extends SharedSQLiteStatement {
    public DeleteByAlarmMaxQuery(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM frame WHERE app_alarm_max = ?";
    }
}
