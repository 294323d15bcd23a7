/*
 * Supplies Room with the reusable SQL that deletes embedded rows of table internal whose app_dau
 * is below one bound value.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteEmbeddedOldStatement extends SharedSQLiteStatement {
    public DeleteEmbeddedOldStatement(final ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM internal WHERE embed = 1 AND app_dau < ?";
    }
}
