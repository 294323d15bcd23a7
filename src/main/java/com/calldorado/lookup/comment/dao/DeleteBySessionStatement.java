/*
 * Room shared statement that deletes every comment whose app_session equals the bound string; a
 * bound NULL matches no row.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteBySessionStatement extends SharedSQLiteStatement {

    public DeleteBySessionStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM comment WHERE app_session = ?";
    }
}
