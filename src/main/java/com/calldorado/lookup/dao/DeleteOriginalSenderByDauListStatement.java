/*
 * Room shared statement deleting original_sender rows whose app_dau is in the list; the list has
 * one placeholder, so each execution matches exactly one bound value.
 */
package com.calldorado.lookup.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteOriginalSenderByDauListStatement extends SharedSQLiteStatement {
    public DeleteOriginalSenderByDauListStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM original_sender WHERE app_dau IN (?)";
    }
}
