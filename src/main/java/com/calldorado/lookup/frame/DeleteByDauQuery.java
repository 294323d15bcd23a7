/*
 * Room shared statement that deletes frame rows whose app_dau is strictly below the bound value;
 * rows equal to it stay.
 */
package com.calldorado.lookup.frame;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByDauQuery extends SharedSQLiteStatement {
    public DeleteByDauQuery(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM frame WHERE app_dau < ?";
    }
}
