package com.calldorado.lookup.scan;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

/** Deletes the recent_actions rows older than the given time (countById). */
public final class DeleteStaleDauStatement extends SharedSQLiteStatement {
    public DeleteStaleDauStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM recent_actions WHERE app_dau < ?";
    }
}
