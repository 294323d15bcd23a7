/*
 * Room update adapter that overwrites every column of the caller row whose app_alarm_max equals
 * the Interval's startTime. OR ABORT undoes this statement's changes if a constraint fails.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.session.Interval;

public final class CallerUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object firstPart) {
        Interval interval = (Interval) firstPart;
        supportSQLiteStatement.bindLong(1, interval.startTime);
        supportSQLiteStatement.bindLong(2, interval.endTime);
        supportSQLiteStatement.bindLong(3, interval.ttl);
        // active is stored as 1 or 0, the same encoding the insert adapters use.
        supportSQLiteStatement.bindLong(4, interval.active ? 1 : 0);
        String str = interval.tag;
        if (str == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str);
        }
        // Placeholder 6 is the WHERE key. Binding startTime here, as well as in position 1, leaves
        // the key unchanged and selects the row to update.
        supportSQLiteStatement.bindLong(6, interval.startTime);
    }

    public CallerUpdateAdapter(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `caller` SET `app_alarm_max` = ?,`caller_id` = ?,`app_dau` = ?,`caller_tel` = ?,`app_session` = ? WHERE `app_alarm_max` = ?";
    }
}
