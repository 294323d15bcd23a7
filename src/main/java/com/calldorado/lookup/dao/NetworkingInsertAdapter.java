/*
 * Room insert adapter writing a Footnote into networking, silently skipping any row that
 * conflicts. bind fills the eight placeholders in column order, using the NetworkingDao only to
 * reach its converter fields.
 */
package com.calldorado.lookup.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.labels.CategoryRegistry;
import com.calldorado.lookup.labels.StatusResolver;
import com.calldorado.lookup.model.SizeKey;
import com.calldorado.lookup.c.ordinal.OrdinalBase;
import com.calldorado.lookup.c.request.Footnote;

public final class NetworkingInsertAdapter extends EntityInsertionAdapter {
    public final NetworkingDao converters;

    public NetworkingInsertAdapter(NetworkingDao converters, ReminderDb_Impl database) {
        super(database);
        this.converters = converters;
    }

    @Override
    public final String createQuery() {
        // nullif stores a sequence of 0 as NULL and any other sequence, such as 7, unchanged.
        return "INSERT OR IGNORE INTO `networking` (`app_alarm_max`,`ellipsis`,`email`,`gms`,`app_dau`,`app_session`,`embed`,`emendation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        Footnote entity = (Footnote) obj;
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
        // statusResolver is null; the ordinal itself is read straight from entity.source, which
        // must also be non-null.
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
        // As above, a null categoryRegistry throws, and entity.details must be non-null before its
        // value is read.
        categoryRegistry.getClass();
        statement.bindLong(8, details.value);
    }
}
