/*
 * Removes one mms_report row per CellRecord. Only the record's getVersion value is used, and none
 * of its other fields affect the delete.
 */
package com.calldorado.lookup.mmsreport;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.session.event.CellRecord;

/** Deletes the mms_report row with the record's id. */
public final class ReportDeletionAdapter extends EntityDeletionOrUpdateAdapter<CellRecord> {
    public ReportDeletionAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `mms_report` WHERE `app_alarm_max` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, CellRecord record) {
        // Parameter 1 is the only one, so this value alone picks the row. A record whose value
        // matches no app_alarm_max deletes nothing and raises no error.
        statement.bindLong(1, record.getVersion());
    }
}
