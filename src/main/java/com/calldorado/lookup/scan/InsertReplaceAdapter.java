/*
 * Room insertion adapter that writes a ReminderItem into recent_actions. It binds the ten fields
 * in column order, with NULL for null strings. nullif(?, 0) stores a key of 0 as NULL, so only a
 * nonzero key can match an existing row.
 */
package com.calldorado.lookup.scan;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.reminder2.ReminderItem;

/** Inserts recent_actions rows, replacing a row with the same id. */
public final class InsertReplaceAdapter extends EntityInsertionAdapter<ReminderItem> {
    public final RecentActionDao_Impl dao;

    public InsertReplaceAdapter(RecentActionDao_Impl dao, ReminderDb_Impl database) {
        super(database);
        this.dao = dao;
    }

    @Override
    protected String createQuery() {
        // On a key conflict, SQLite deletes the existing row and inserts this one, so no column of
        // the old row survives. For example, an item with key 42 overwrites row 42 entirely.
        return "INSERT OR REPLACE INTO `recent_actions` (`app_alarm_max`,`ellipsis`,`email`,`app_session`,`deleted_action`,`loading`,`app_dau`,`embed`,`emendation`,`critical`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, ReminderItem row) {
        statement.bindLong(1, row.appAlarmMax);
        if (row.ellipsis == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, row.ellipsis);
        }
        statement.bindLong(3, row.email);
        if (row.appSession == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, row.appSession);
        }
        if (row.deletedAction == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, row.deletedAction);
        }
        if (row.loading == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, row.loading);
        }
        statement.bindLong(7, row.appDau);
        statement.bindLong(8, row.embed ? 1L : 0L);
        statement.bindLong(9, row.emendation.value);
        if (row.critical == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, row.critical);
        }
    }
}
