/*
 * Room insert adapter writing a BatteryMetric into original_sender, silently skipping any row that
 * conflicts. bind fills the seven placeholders in column order; this table has no gms column, and
 * duration feeds app_dau.
 */
package com.calldorado.lookup.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.labels.CategoryRegistry;
import com.calldorado.lookup.model.BatteryMetric;
import com.calldorado.lookup.model.SizeKey;

public final class OriginalSenderInsertAdapter extends EntityInsertionAdapter {

    public final OriginalSenderDao_Impl converters;
    public OriginalSenderInsertAdapter(OriginalSenderDao_Impl converters, ReminderDb_Impl database) {
        super(database);
        this.converters = converters;
    }

    @Override
    public final String createQuery() {
        // nullif stores a sequence of 0 as NULL and any other sequence, such as 7, unchanged.
        return "INSERT OR IGNORE INTO `original_sender` (`app_alarm_max`,`ellipsis`,`email`,`app_dau`,`app_session`,`embed`,`emendation`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        BatteryMetric entity = (BatteryMetric) obj;
        statement.bindLong(1, entity.sequence);
        if (entity.label == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.label);
        }
        statement.bindLong(3, entity.timestamp);
        statement.bindLong(4, entity.duration);
        if (entity.title == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.title);
        }

        // A visible value of true becomes embed 1, which DeleteEmbeddedOriginalSenderStatement
        // selects on.
        statement.bindLong(6, entity.visible ? 1L : 0L);
        CategoryRegistry categoryRegistry = converters.__listFloatConverter;
        SizeKey emendation = entity.details;
        // Its result is unused, so the call's only effect is a NullPointerException when
        // __listFloatConverter is null; the value comes straight from entity.details.
        categoryRegistry.getClass();
        statement.bindLong(7, emendation.value);
    }
}
