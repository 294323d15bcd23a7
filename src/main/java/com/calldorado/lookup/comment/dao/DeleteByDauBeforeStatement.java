/*
 * Room shared statement that deletes comments whose app_dau is strictly below the bound value;
 * rows equal to it are kept.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByDauBeforeStatement extends SharedSQLiteStatement {

    public DeleteByDauBeforeStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM comment WHERE app_dau < ?";
    }
}
