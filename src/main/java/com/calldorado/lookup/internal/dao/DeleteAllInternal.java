/*
 * Holds a reusable Room statement that deletes every row of the internal table; callers acquire
 * it, execute it and then release it.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteAllInternal extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM internal";
    }

    public DeleteAllInternal(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }
}
