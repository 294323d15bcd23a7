/*
 * Removes one emendate row per CellMetric, matched only on the row's id field.
 */
package com.calldorado.lookup.reminder;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.text.variant.CellMetric;

/** Deletes the emendate row with the metric's id. */
public final class ReminderQuery extends EntityDeletionOrUpdateAdapter<CellMetric> {
    public ReminderQuery(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `emendate` WHERE `app_alarm_max` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, CellMetric row) {
        // A CellMetric whose id matches no stored app_alarm_max deletes nothing and raises no
        // error.
        statement.bindLong(1, row.id);
    }
}
