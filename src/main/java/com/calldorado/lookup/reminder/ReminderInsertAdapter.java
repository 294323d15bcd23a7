/*
 * Binds a CellMetric to Room's insert statement for the emendate table, writing its eight fields
 * to the eight placeholders in the order of the column list. Rows that break a constraint are
 * skipped instead of failing the call.
 */
package com.calldorado.lookup.reminder;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.model.SizeKey;
import com.calldorado.lookup.labels.CategoryRegistry;
import com.calldorado.lookup.text.variant.CellMetric;

public final class ReminderInsertAdapter extends EntityInsertionAdapter {
    public final ReminderDao reminderDao;

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        CellMetric metric = (CellMetric) entity;
        // An id of 0 makes nullif(?, 0) store NULL in app_alarm_max instead of 0.
        statement.bindLong(1, metric.id);
        statement.bindLong(2, (long) metric.highlight);

        if (metric.ellipsis == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, metric.ellipsis);
        }

        statement.bindLong(4, metric.email);
        statement.bindLong(5, metric.appDau);
        if (metric.appSession == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, metric.appSession);
        }

        // The boolean is stored as 1 or 0, which the read methods turn back into a boolean with a
        // non-zero test.
        byte embed;
        if (metric.embed) {
            embed = 1;
        } else {
            embed = 0;
        }
        statement.bindLong(7, (long) embed);

        CategoryRegistry registry = this.reminderDao.categoryRegistry;
        SizeKey emendation = metric.emendation;
        registry.getClass();
        // Stores the category's own value; emendation must not be null, or this throws
        // NullPointerException.
        statement.bindLong(8, emendation.value);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `emendate` (`app_alarm_max`,`highlight`,`ellipsis`,`email`,`app_dau`,`app_session`,`embed`,`emendation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    public ReminderInsertAdapter(ReminderDao dao, ReminderDb_Impl db) {
        super(db);
        this.reminderDao = dao;
    }
}
