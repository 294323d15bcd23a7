/*
 * Reusable Room delete on mms_report with a one-placeholder IN list, so it behaves as an equality
 * match on app_dau against the single bound value.
 */
package com.calldorado.lookup.mmsreport;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteMmsReportByDauIn extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM mms_report WHERE app_dau IN (?)";
    }

    public DeleteMmsReportByDauIn(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }
}
