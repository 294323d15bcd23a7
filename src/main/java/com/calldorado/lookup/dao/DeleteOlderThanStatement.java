/*
 * Supplies a reusable statement that deletes networking rows whose app_dau is below the bound
 * value; binding 100 removes a row at 99 but keeps one at 100.
 */
package com.calldorado.lookup.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteOlderThanStatement extends SharedSQLiteStatement {
    public DeleteOlderThanStatement(ReminderDb_Impl ReminderDb_Impl) {
        super(ReminderDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM networking WHERE app_dau < ?";
    }
}
