/*
 * Room shared statement that deletes frame rows whose app_dau matches one bound value; the lone
 * placeholder makes the IN list one element.
 */
package com.calldorado.lookup.frame;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByDauInQuery extends SharedSQLiteStatement {
    public DeleteByDauInQuery(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM frame WHERE app_dau IN (?)";
    }
}
