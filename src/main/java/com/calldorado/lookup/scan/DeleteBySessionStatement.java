/*
 * Shared Room statement with one placeholder for app_session. Binding NULL deletes nothing, since
 * = NULL is never true in SQL.
 */
package com.calldorado.lookup.scan;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

/** Deletes the recent_actions rows of a session text. */
public final class DeleteBySessionStatement extends SharedSQLiteStatement {
    public DeleteBySessionStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM recent_actions WHERE app_session = ?";
    }
}
