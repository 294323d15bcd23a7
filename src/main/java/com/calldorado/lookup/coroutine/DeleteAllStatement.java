/*
 * Supplies Room's reusable SQL for removing every row of receive_stamp; the statement has no
 * parameters, so callers bind nothing before executing it.
 */
package com.calldorado.lookup.coroutine;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteAllStatement extends SharedSQLiteStatement {
    public DeleteAllStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM receive_stamp";
    }
}
