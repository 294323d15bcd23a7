/*
 * Room shared statement deleting every original_sender row with app_dau below the bound value,
 * embedded or not; binding 50 removes app_dau 49 but keeps 50.
 */
package com.calldorado.lookup.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteOriginalSenderByDauStatement extends SharedSQLiteStatement {
    public DeleteOriginalSenderByDauStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM original_sender WHERE app_dau < ?";
    }
}
