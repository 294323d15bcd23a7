/*
 * Shared Room statement with one placeholder for app_dau. IN (?) with a single placeholder matches
 * only rows whose app_dau equals the bound value.
 */
package com.calldorado.lookup.scan;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

/** Deletes the recent_actions rows of the given time. */
public final class DeleteByDauStatement extends SharedSQLiteStatement {
    public DeleteByDauStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM recent_actions WHERE app_dau IN (?)";
    }
}
