/*
 * Room shared statement deleting original_sender rows whose app_session equals the bound value;
 * rows holding NULL there, from entities with a null title, never match.
 */
package com.calldorado.lookup.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteOriginalSenderBySessionStatement extends SharedSQLiteStatement {
    public DeleteOriginalSenderBySessionStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM original_sender WHERE app_session = ?";
    }
}
