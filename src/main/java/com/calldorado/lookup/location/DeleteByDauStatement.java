/*
 * Room shared statement deleting caller rows whose app_dau equals the one bound value; a
 * one-placeholder IN list acts as equality.
 */
package com.calldorado.lookup.location;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByDauStatement extends SharedSQLiteStatement {
    public DeleteByDauStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM caller WHERE app_dau IN (?)";
    }
}
