/*
 * Room shared statement that deletes frame rows marked embed 1 by the insert adapters whose
 * app_dau is below the bound value.
 */
package com.calldorado.lookup.frame;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteEmbeddedOlderThan extends SharedSQLiteStatement {
    public DeleteEmbeddedOlderThan(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM frame WHERE embed = 1 AND app_dau < ?";
    }
}
