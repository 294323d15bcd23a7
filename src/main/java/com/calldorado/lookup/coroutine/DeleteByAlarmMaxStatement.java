/*
 * Supplies Room's reusable statement that deletes the receive_stamp rows whose app_alarm_max
 * equals the single long the caller binds.
 */
package com.calldorado.lookup.coroutine;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByAlarmMaxStatement extends SharedSQLiteStatement {
    public DeleteByAlarmMaxStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM receive_stamp WHERE app_alarm_max = ?";
    }
}
