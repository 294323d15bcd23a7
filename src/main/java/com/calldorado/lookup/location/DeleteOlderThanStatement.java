/*
 * Room shared statement deleting caller rows whose app_dau is strictly less than the bound value;
 * rows with an equal value stay.
 */
package com.calldorado.lookup.location;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteOlderThanStatement extends SharedSQLiteStatement {
    public DeleteOlderThanStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM caller WHERE app_dau < ?";
    }
}
