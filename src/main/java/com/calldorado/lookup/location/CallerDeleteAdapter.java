/*
 * Room delete adapter for the caller table. bind copies an Interval's startTime into the only
 * placeholder, so the row whose app_alarm_max equals that value is removed.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.session.Interval;

public final class CallerDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Only startTime is bound, because the WHERE clause matches on app_alarm_max, which the
        // insert adapters fill from startTime.
        supportSQLiteStatement.bindLong(1, ((Interval) obj).startTime);
    }

    public CallerDeleteAdapter(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `caller` WHERE `app_alarm_max` = ?";
    }
}
