/*
 * Reusable Room delete for internal rows whose app_dau is below the bound value; binding 5 removes
 * rows with app_dau 4 or lower.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteInternalBeforeDau extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM internal WHERE app_dau < ?";
    }

    public DeleteInternalBeforeDau(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }
}
