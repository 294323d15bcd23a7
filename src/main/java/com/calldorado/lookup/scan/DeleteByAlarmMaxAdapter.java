/*
 * Room delete adapter for ReminderItem. The compiled statement is reused, and bind fills its one
 * placeholder with appAlarmMax.
 */
package com.calldorado.lookup.scan;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.reminder2.ReminderItem;

/** Deletes the recent_actions row with the item's id. */
public final class DeleteByAlarmMaxAdapter extends EntityDeletionOrUpdateAdapter<ReminderItem> {
    public DeleteByAlarmMaxAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `recent_actions` WHERE `app_alarm_max` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, ReminderItem row) {
        // Only the key is bound, so the row is deleted even if its other columns differ from the
        // item's.
        statement.bindLong(1, row.appAlarmMax);
    }
}
