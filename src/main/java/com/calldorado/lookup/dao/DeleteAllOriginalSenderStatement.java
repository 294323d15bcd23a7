/*
 * Room shared statement that empties original_sender and takes no parameters; Room compiles the
 * SQL once and reuses it for later executions.
 */
package com.calldorado.lookup.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteAllOriginalSenderStatement extends SharedSQLiteStatement {
    public DeleteAllOriginalSenderStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM original_sender";
    }
}
