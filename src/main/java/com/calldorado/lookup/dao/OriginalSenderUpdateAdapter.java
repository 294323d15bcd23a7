/*
 * Room update adapter rewriting every original_sender column for a BatteryMetric and locating the
 * row by its sequence. With OR ABORT, a constraint violation aborts this statement and undoes its
 * changes.
 */
package com.calldorado.lookup.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.labels.CategoryRegistry;
import com.calldorado.lookup.model.BatteryMetric;
import com.calldorado.lookup.model.SizeKey;

public final class OriginalSenderUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final OriginalSenderDao_Impl converters;
    public OriginalSenderUpdateAdapter(OriginalSenderDao_Impl converters, ReminderDb_Impl database) {
        super(database);
        this.converters = converters;
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `original_sender` SET `app_alarm_max` = ?,`ellipsis` = ?,`email` = ?,`app_dau` = ?,`app_session` = ?,`embed` = ?,`emendation` = ? WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        BatteryMetric entity = (BatteryMetric) obj;
        // Parameter 1 sets app_alarm_max and parameter 8 selects the row, both from sequence, so
        // the key never changes; a sequence with no matching row updates nothing.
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
        // __listFloatConverter is null.
        categoryRegistry.getClass();
        statement.bindLong(7, emendation.value);
        statement.bindLong(8, entity.sequence);
    }
}
