/*
 * Deletes one emendate row chosen by app_alarm_max. As a SharedSQLiteStatement, the query is
 * compiled once and reused, and the caller binds the id as parameter 1 before each run.
 */
package com.calldorado.lookup.reminder;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

/** Deletes the emendate row with the given id. */
public final class MarkEmbeddedStatement extends SharedSQLiteStatement {
    public MarkEmbeddedStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM emendate WHERE app_alarm_max = ?";
    }
}
