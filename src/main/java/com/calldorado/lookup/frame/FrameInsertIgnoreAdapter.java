/*
 * Writes AppMetric objects into the frame table through Room, binding one field per column in the
 * declared order. When a new row conflicts with an existing one on a uniqueness constraint, SQLite
 * skips the new row and keeps the old one unchanged.
 */
package com.calldorado.lookup.frame;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.model.AppMetric;
import com.calldorado.lookup.model.SizeKey;

public final class FrameInsertIgnoreAdapter extends EntityInsertionAdapter {
    public final FrameConverterHolder converters;

    public FrameInsertIgnoreAdapter(FrameConverterHolder frameConverterHolder, ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
        this.converters = frameConverterHolder;
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores NULL in place of 0, so a metric with alarmMax 0 is written with no
        // value in app_alarm_max; every other value goes in as bound.
        return "INSERT OR IGNORE INTO `frame` (`app_alarm_max`,`ellipsis`,`email`,`code`,`called`,`app_dau`,`app_session`,`embed`,`emendation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        AppMetric appMetric = (AppMetric) obj;
        supportSQLiteStatement.bindLong(1, appMetric.alarmMax);
        String ellipsis = appMetric.ellipsis;
        // Nullable text fields get an explicit NULL binding, and the same pattern repeats for
        // code, called and session.
        if (ellipsis == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, ellipsis);
        }
        supportSQLiteStatement.bindLong(3, appMetric.email);
        String code = appMetric.code;
        if (code == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, code);
        }
        String str = appMetric.called;
        if (str == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str);
        }
        supportSQLiteStatement.bindLong(6, appMetric.dau);
        String session = appMetric.session;
        if (session == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, session);
        }
        // embed is stored as 1 or 0, the form DeleteEmbeddedOlderThan matches with embed = 1.
        supportSQLiteStatement.bindLong(8, appMetric.embed ? 1 : 0);
        SizeKey emendation = appMetric.emendation;
        // emendation is read with no null check, so every AppMetric written here must have one.
        supportSQLiteStatement.bindLong(9, emendation.value);
    }
}
