/*
 * Reusable Room delete that removes every mms_report row whose app_session equals the bound value;
 * a bound null matches nothing under SQL equality.
 */
package com.calldorado.lookup.mmsreport;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteMmsReportBySession extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM mms_report WHERE app_session = ?";
    }

    public DeleteMmsReportBySession(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }
}
