/*
 * Reusable Room delete for mms_report rows with app_dau strictly below the bound value; binding 10
 * removes rows up to 9.
 */
package com.calldorado.lookup.mmsreport;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeleteMmsReportBeforeDau extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM mms_report WHERE app_dau < ?";
    }

    public DeleteMmsReportBeforeDau(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }
}
