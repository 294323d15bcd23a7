/*
 * Room shared statement removing original_sender rows with embed = 1 and app_dau below the bound
 * value; binding 100 deletes such a row with app_dau 99 but keeps one with 100.
 */
package com.calldorado.lookup.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteEmbeddedOriginalSenderStatement extends SharedSQLiteStatement {

    public DeleteEmbeddedOriginalSenderStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM original_sender WHERE embed = 1 AND app_dau < ?";
    }
}
