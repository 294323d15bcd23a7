/*
 * Room insertion adapter that writes an Interval into the caller table and silently skips any row
 * that would break a key or unique constraint. bind fills the five placeholders in the column
 * order of the INSERT.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.session.Interval;

public final class CallerInsertIgnoreAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object firstPart) {
        Interval interval = (Interval) firstPart;
        supportSQLiteStatement.bindLong(1, interval.startTime);
        supportSQLiteStatement.bindLong(2, interval.endTime);
        supportSQLiteStatement.bindLong(3, interval.ttl);
        // SQLite has no boolean type, so active is stored as 1 or 0.
        supportSQLiteStatement.bindLong(4, interval.active ? 1 : 0);
        String str = interval.tag;
        if (str == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str);
        }
    }

    public CallerInsertIgnoreAdapter(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }

    @Override
    public final String createQuery() {
        // nullif stores NULL in app_alarm_max when startTime is 0. If that column is an INTEGER
        // PRIMARY KEY, SQLite then assigns a fresh key instead of storing 0.
        return "INSERT OR IGNORE INTO `caller` (`app_alarm_max`,`caller_id`,`app_dau`,`caller_tel`,`app_session`) VALUES (nullif(?, 0),?,?,?,?)";
    }
}
