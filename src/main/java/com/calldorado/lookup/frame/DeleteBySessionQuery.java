/*
 * Room shared statement that deletes frame rows whose app_session equals the bound value; a NULL
 * session never matches an equality test.
 */
package com.calldorado.lookup.frame;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteBySessionQuery extends SharedSQLiteStatement {
    public DeleteBySessionQuery(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM frame WHERE app_session = ?";
    }
}
