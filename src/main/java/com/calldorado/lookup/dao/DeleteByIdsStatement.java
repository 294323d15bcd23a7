/*
 * Supplies a reusable statement that deletes networking rows whose app_dau equals one bound value,
 * since IN with a single placeholder takes one argument.
 */
package com.calldorado.lookup.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByIdsStatement extends SharedSQLiteStatement {
    public DeleteByIdsStatement(ReminderDb_Impl ReminderDb_Impl) {
        super(ReminderDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM networking WHERE app_dau IN (?)";
    }
}
