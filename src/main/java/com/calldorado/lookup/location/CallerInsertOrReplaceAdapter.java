/*
 * Room insertion adapter that writes an Interval into the caller table. A row already holding the
 * same key is deleted and replaced by the new one. bind fills the five placeholders in column
 * order.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.session.Interval;

public final class CallerInsertOrReplaceAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object firstPart) {
        Interval interval = (Interval) firstPart;
        supportSQLiteStatement.bindLong(1, interval.startTime);
        supportSQLiteStatement.bindLong(2, interval.endTime);
        supportSQLiteStatement.bindLong(3, interval.ttl);
        // The boolean active flag is stored as 1 or 0, because SQLite has no boolean type.
        supportSQLiteStatement.bindLong(4, interval.active ? 1 : 0);
        String str = interval.tag;
        if (str == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str);
        }
    }

    public CallerInsertOrReplaceAdapter(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }

    @Override
    public final String createQuery() {
        // nullif turns a startTime of 0 into NULL for app_alarm_max. For an INTEGER PRIMARY KEY,
        // that NULL makes SQLite pick a new key, so 0 acts as "not yet stored".
        return "INSERT OR REPLACE INTO `caller` (`app_alarm_max`,`caller_id`,`app_dau`,`caller_tel`,`app_session`) VALUES (nullif(?, 0),?,?,?,?)";
    }
}
