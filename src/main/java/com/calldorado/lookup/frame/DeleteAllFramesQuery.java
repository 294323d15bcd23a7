/*
 * Room shared statement that empties the frame table; it binds no arguments and reuses one
 * compiled statement across calls.
 */
package com.calldorado.lookup.frame;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteAllFramesQuery extends SharedSQLiteStatement {

    public DeleteAllFramesQuery(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM frame";
    }
}
