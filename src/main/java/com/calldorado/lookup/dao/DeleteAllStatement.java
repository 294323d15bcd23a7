/*
 * Supplies Room with a reusable SQL statement that removes every row from the networking table and
 * binds no arguments.
 */
package com.calldorado.lookup.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteAllStatement extends SharedSQLiteStatement {
    public DeleteAllStatement(ReminderDb_Impl ReminderDb_Impl) {
        super(ReminderDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM networking";
    }
}
