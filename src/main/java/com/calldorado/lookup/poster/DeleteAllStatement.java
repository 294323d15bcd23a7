/*
 * Wraps a reusable compiled statement that deletes every row of the poster table; it binds no
 * parameters.
 */
package com.calldorado.lookup.poster;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteAllStatement extends SharedSQLiteStatement {
    public DeleteAllStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM poster";
    }
}
