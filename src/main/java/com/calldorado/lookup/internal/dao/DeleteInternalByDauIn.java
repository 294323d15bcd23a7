/*
 * Reusable Room delete whose IN list has one placeholder, so it removes only internal rows whose
 * app_dau equals that single bound value.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteInternalByDauIn extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM internal WHERE app_dau IN (?)";
    }

    public DeleteInternalByDauIn(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }
}
