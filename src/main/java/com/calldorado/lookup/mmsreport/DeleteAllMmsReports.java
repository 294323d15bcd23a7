/*
 * Holds a reusable Room statement that empties the whole mms_report table; callers acquire it,
 * execute it and then release it.
 */
package com.calldorado.lookup.mmsreport;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteAllMmsReports extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM mms_report";
    }

    public DeleteAllMmsReports(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }
}
