/*
 * Supplies Room's reusable statement that deletes receive_stamp rows with app_dau strictly below
 * the bound value; binding 100 removes 99 but keeps 100.
 */
package com.calldorado.lookup.coroutine;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByDauBeforeStatement extends SharedSQLiteStatement {
    public DeleteByDauBeforeStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM receive_stamp WHERE app_dau < ?";
    }
}
