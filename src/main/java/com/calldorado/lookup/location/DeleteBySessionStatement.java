/*
 * Room shared statement deleting caller rows whose app_session equals the string bound to its only
 * placeholder before execution.
 */
package com.calldorado.lookup.location;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteBySessionStatement extends SharedSQLiteStatement {
    public DeleteBySessionStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM caller WHERE app_session = ?";
    }
}
