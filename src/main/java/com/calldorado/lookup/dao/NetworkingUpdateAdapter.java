/*
 * Room update adapter rewriting every networking column for a Footnote and locating the row by its
 * sequence. With OR ABORT, a constraint violation aborts this statement and undoes its changes,
 * while earlier statements in the transaction are kept.
 */
package com.calldorado.lookup.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.labels.CategoryRegistry;
import com.calldorado.lookup.labels.StatusResolver;
import com.calldorado.lookup.model.SizeKey;
import com.calldorado.lookup.c.ordinal.OrdinalBase;
import com.calldorado.lookup.c.request.Footnote;

public final class NetworkingUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public final NetworkingDao converters;

    public NetworkingUpdateAdapter(NetworkingDao converters, ReminderDb_Impl database) {
        super(database);
        this.converters = converters;
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `networking` SET `app_alarm_max` = ?,`ellipsis` = ?,`email` = ?,`gms` = ?,`app_dau` = ?,`app_session` = ?,`embed` = ?,`emendation` = ? WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        Footnote entity = (Footnote) obj;
        // Parameter 1 sets app_alarm_max and parameter 9 selects the row, both from sequence, so
        // the key never changes; a sequence with no matching row updates nothing.
        statement.bindLong(1, entity.sequence);
        if (entity.label == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.label);
        }
        statement.bindLong(3, entity.timestamp);
        StatusResolver statusResolver = converters.statusResolver;
        OrdinalBase source = entity.source;
        // Its result is unused, so the call's only effect is a NullPointerException when
        // statusResolver is null; the ordinal is read straight from entity.source.
        statusResolver.getClass();
        statement.bindLong(4, source.ordinal);
        statement.bindLong(5, entity.period);
        if (entity.title == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.title);
        }

        // A visible value of true becomes embed 1, the flag DeleteNetworkingEmbedStatement selects
        // on.
        statement.bindLong(7, entity.visible ? 1L : 0L);
        CategoryRegistry categoryRegistry = converters.categoryRegistry;
        SizeKey details = entity.details;
        categoryRegistry.getClass();
        statement.bindLong(8, details.value);
        statement.bindLong(9, entity.sequence);
    }
}
