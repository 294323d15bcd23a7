/*
 * Room shared statement deleting networking rows whose app_alarm_max equals the bound value, the
 * column the networking adapters fill from a Footnote's sequence.
 */
package com.calldorado.lookup.dao;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteNetworkingByAlarmMaxStatement extends SharedSQLiteStatement {
    public DeleteNetworkingByAlarmMaxStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM networking WHERE app_alarm_max = ?";
    }
}
