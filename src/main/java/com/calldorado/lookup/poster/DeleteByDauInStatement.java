/*
 * Wraps a reusable compiled statement deleting poster rows whose app_dau matches the one value
 * bound to its single placeholder.
 */
package com.calldorado.lookup.poster;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByDauInStatement extends SharedSQLiteStatement {
    public DeleteByDauInStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM poster WHERE app_dau IN (?)";
    }
}
