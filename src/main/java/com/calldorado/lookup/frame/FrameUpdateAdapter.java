/*
 * Rewrites every column of an existing frame row from an AppMetric, finding the row by
 * app_alarm_max. Under UPDATE OR ABORT, a constraint violation cancels the statement's changes and
 * raises an error.
 */
package com.calldorado.lookup.frame;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.model.AppMetric;
import com.calldorado.lookup.model.SizeKey;

public final class FrameUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final FrameConverterHolder converters;

    public FrameUpdateAdapter(FrameConverterHolder frameConverterHolder, ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
        this.converters = frameConverterHolder;
    }

    @Override
    public final String createQuery() {
        // This statement has no nullif, unlike the insert statements, so alarmMax 0 is written as
        // 0 and matches only a row that stores 0, not one stored as NULL.
        return "UPDATE OR ABORT `frame` SET `app_alarm_max` = ?,`ellipsis` = ?,`email` = ?,`code` = ?,`called` = ?,`app_dau` = ?,`app_session` = ?,`embed` = ?,`emendation` = ? WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        AppMetric appMetric = (AppMetric) obj;
        supportSQLiteStatement.bindLong(1, appMetric.alarmMax);
        String ellipsis = appMetric.ellipsis;
        // A null text field binds SQL NULL; code, called and session repeat this below.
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
        // embed is written as 1 or 0 to stay consistent with the insert adapters and
        // DeleteEmbeddedOlderThan.
        supportSQLiteStatement.bindLong(8, appMetric.embed ? 1 : 0);
        SizeKey emendation = appMetric.emendation;
        // emendation has no null check, so the metric must carry one.
        supportSQLiteStatement.bindLong(9, emendation.value);
        // The tenth argument repeats alarmMax for the WHERE clause, so the key column is set to
        // its own value and a metric matching no row updates nothing.
        supportSQLiteStatement.bindLong(10, appMetric.alarmMax);
    }
}
