/*
 * Reusable Room delete that clears internal rows whose app_session equals the bound value; binding
 * null matches no row, since SQL equality with NULL is never true.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteInternalBySession extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM internal WHERE app_session = ?";
    }

    public DeleteInternalBySession(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }
}
