/*
 * Room shared statement that deletes every row of the comment table; it takes no parameters, and
 * Room reuses the compiled statement across calls.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteAllCommentsStatement extends SharedSQLiteStatement {

    public DeleteAllCommentsStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM comment";
    }
}
