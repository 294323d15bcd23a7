/*
 * Room shared statement deleting networking rows with embed = 1, written for entities whose
 * visible is true, and app_dau, their period, below the bound value.
 */
package com.calldorado.lookup.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteNetworkingEmbedStatement extends SharedSQLiteStatement {
    public DeleteNetworkingEmbedStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM networking WHERE embed = 1 AND app_dau < ?";
    }
}
