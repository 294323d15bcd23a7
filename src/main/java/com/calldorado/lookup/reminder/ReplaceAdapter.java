/*
 * Binds the eight fields of a CellMetric, in order, to an emendate insert. Null strings are bound
 * as NULL and the boolean is stored as 1 or 0.
 */
package com.calldorado.lookup.reminder;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.text.variant.CellMetric;

/** Inserts emendate rows, replacing a row with the same id. */
public final class ReplaceAdapter extends EntityInsertionAdapter<CellMetric> {
    public final ReminderDao dao;

    public ReplaceAdapter(ReminderDao dao, ReminderDb_Impl database) {
        super(database);
        this.dao = dao;
    }

    @Override
    protected String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL instead of 0. An id of 5 is stored as 5 and
        // replaces any existing row 5.
        return "INSERT OR REPLACE INTO `emendate` (`app_alarm_max`,`highlight`,`ellipsis`,`email`,`app_dau`,`app_session`,`embed`,`emendation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, CellMetric row) {
        statement.bindLong(1, row.id);
        statement.bindLong(2, row.highlight);
        if (row.ellipsis == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, row.ellipsis);
        }
        statement.bindLong(4, row.email);
        statement.bindLong(5, row.appDau);
        if (row.appSession == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, row.appSession);
        }
        statement.bindLong(7, row.embed ? 1L : 0L);
        // emendation must be non-null, because reading its value on a null field throws a
        // NullPointerException before the row is written.
        statement.bindLong(8, row.emendation.value);
    }
}
