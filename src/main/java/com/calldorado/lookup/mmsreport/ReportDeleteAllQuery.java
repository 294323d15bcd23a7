package com.calldorado.lookup.mmsreport;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

/** Deletes the mms_report row with the given id (the by-id statement of this DAO). */
public final class ReportDeleteAllQuery extends SharedSQLiteStatement {
    public ReportDeleteAllQuery(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM mms_report WHERE app_alarm_max = ?";
    }
}
