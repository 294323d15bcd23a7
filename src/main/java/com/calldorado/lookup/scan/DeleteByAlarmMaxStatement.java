/*
 * Shared Room statement. The caller acquires it, binds a recent_actions key to its one
 * placeholder, runs it, then releases it for reuse.
 */
package com.calldorado.lookup.scan;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

/** Deletes the recent_actions row with the given id. */
public final class DeleteByAlarmMaxStatement extends SharedSQLiteStatement {
    public DeleteByAlarmMaxStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM recent_actions WHERE app_alarm_max = ?";
    }
}
