/*
 * Room shared statement deleting networking rows whose app_session equals the bound value; rows
 * holding NULL there, from a null title, never match, since NULL = ? is never true.
 */
package com.calldorado.lookup.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteNetworkingBySessionStatement extends SharedSQLiteStatement {
    public DeleteNetworkingBySessionStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM networking WHERE app_session = ?";
    }
}
