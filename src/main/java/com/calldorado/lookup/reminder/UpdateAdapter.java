/*
 * Writes a CellMetric back to the emendate table. Room compiles the query once and calls bind for
 * each entity. Every column is rewritten from the object's fields, the key included.
 */
package com.calldorado.lookup.reminder;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.text.variant.CellMetric;

/** Updates the emendate row with the metric's id. */
public final class UpdateAdapter extends EntityDeletionOrUpdateAdapter<CellMetric> {
    public final ReminderDao dao;

    public UpdateAdapter(ReminderDao dao, ReminderDb_Impl database) {
        super(database);
        this.dao = dao;
    }

    @Override
    protected String createQuery() {
        // OR ABORT ends the statement with an exception on a constraint failure. An id that
        // matches no row changes nothing and inserts nothing.
        return "UPDATE OR ABORT `emendate` SET `app_alarm_max` = ?,`highlight` = ?,`ellipsis` = ?,`email` = ?,`app_dau` = ?,`app_session` = ?,`embed` = ?,`emendation` = ? WHERE `app_alarm_max` = ?";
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
        // emendation must be non-null here, since its value is read directly.
        statement.bindLong(8, row.emendation.value);
        // The id also fills the WHERE key, so the key column is written back unchanged.
        statement.bindLong(9, row.id);
    }
}
