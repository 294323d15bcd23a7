/*
 * Wraps a reusable compiled statement deleting poster rows whose app_dau is strictly below the
 * value bound at index 1.
 */
package com.calldorado.lookup.poster;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByDauBelowStatement extends SharedSQLiteStatement {
    public DeleteByDauBelowStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM poster WHERE app_dau < ?";
    }
}
