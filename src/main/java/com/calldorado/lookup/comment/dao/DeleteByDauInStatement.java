/*
 * Room shared statement deleting comments by app_dau; its IN list has one placeholder, so only
 * rows equal to that single bound value match.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteByDauInStatement extends SharedSQLiteStatement {

    public DeleteByDauInStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM comment WHERE app_dau IN (?)";
    }
}
