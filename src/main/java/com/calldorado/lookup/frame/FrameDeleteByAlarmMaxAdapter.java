/*
 * Deletes the frame row that matches an AppMetric, found by its app_alarm_max value.
 */
package com.calldorado.lookup.frame;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.model.AppMetric;

public final class FrameDeleteByAlarmMaxAdapter extends EntityDeletionOrUpdateAdapter {
    public FrameDeleteByAlarmMaxAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `frame` WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object obj) {
        // Only alarmMax is bound, so the other fields are ignored; a metric whose row is already
        // gone deletes nothing.
        stmt.bindLong(1, ((AppMetric) obj).alarmMax);
    }
}
