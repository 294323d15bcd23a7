/*
 * Shared Room statement that deletes each emendate row with embed = 1 whose app_dau is below the
 * single bound argument.
 */
package com.calldorado.lookup.reminder;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteEmbeddedStatement extends SharedSQLiteStatement {

    public DeleteEmbeddedStatement(ReminderDb_Impl db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM emendate WHERE embed = 1 AND app_dau < ?";
    }
}
