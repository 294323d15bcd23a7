package com.calldorado.lookup.scan;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

/** Deletes the sent recent_actions rows older than the given time (deleteById). */
public final class DeleteStaleEmbedStatement extends SharedSQLiteStatement {
    public DeleteStaleEmbedStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM recent_actions WHERE embed = 1 AND app_dau < ?";
    }
}
