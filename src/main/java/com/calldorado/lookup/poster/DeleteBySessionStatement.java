/*
 * Wraps a reusable compiled statement deleting poster rows whose app_session equals the value
 * bound at index 1.
 */
package com.calldorado.lookup.poster;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteBySessionStatement extends SharedSQLiteStatement {
    public DeleteBySessionStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM poster WHERE app_session = ?";
    }
}
