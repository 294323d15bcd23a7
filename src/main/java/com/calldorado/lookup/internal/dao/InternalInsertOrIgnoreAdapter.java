/*
 * Inserts InternalEntity objects into the internal table and leaves the table unchanged for any
 * entity whose row would violate a constraint. bind maps nine fields to the placeholders in column
 * order. Absent strings become SQL NULL, the embed flag becomes an integer, and emendation and
 * internalLink are bound as their numeric value and ordinal. converters holds the DAO only so its
 * two converters can be reached.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.model.SizeKey;
import com.calldorado.lookup.c.ordinal.OrdinalBase;
import com.calldorado.lookup.labels.CategoryRegistry;
import com.calldorado.lookup.labels.StatusResolver;
import com.calldorado.lookup.persistence.entity.InternalEntity;

public final class InternalInsertOrIgnoreAdapter extends EntityInsertionAdapter {
    public final InternalEntryDao_Impl converters;

    public InternalInsertOrIgnoreAdapter(InternalEntryDao_Impl internalEntryDao_Impl, ReminderDb_Impl database) {
        super(database);
        this.converters = internalEntryDao_Impl;
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) sends NULL in place of 0 for app_alarm_max: alarmMax 0 reaches the table as
        // NULL, while 7 is stored as 7.
        return "INSERT OR IGNORE INTO `internal` (`app_alarm_max`,`delivery_internal`,`ellipsis`,`email`,`app_dau`,`app_session`,`embed`,`emendation`,`internal_link`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        InternalEntity internalEntity = (InternalEntity) entity;
        supportSQLiteStatement.bindLong(1, internalEntity.alarmMax);
        String deliveryInternal = internalEntity.deliveryInternal;
        // A null string is bound as SQL NULL explicitly; ellipsis and appSession follow the same
        // rule.
        if (deliveryInternal == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, deliveryInternal);
        }
        String ellipsis = internalEntity.ellipsis;
        if (ellipsis == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, ellipsis);
        }
        supportSQLiteStatement.bindLong(4, internalEntity.email);
        supportSQLiteStatement.bindLong(5, internalEntity.appDau);
        String appSession = internalEntity.appSession;
        if (appSession == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, appSession);
        }
        // The boolean is stored as an integer: true binds 1 and false binds 0.
        supportSQLiteStatement.bindLong(7, internalEntity.embed ? 1 : 0);
        CategoryRegistry statusConverter = this.converters.statusConverter;
        SizeKey sizeKey = internalEntity.emendation;
        // getClass() throws NullPointerException when the DAO's statusConverter is null; a null
        // emendation fails next, at sizeKey.value.
        statusConverter.getClass();
        supportSQLiteStatement.bindLong(8, sizeKey.value);
        StatusResolver categoryConverter = this.converters.categoryConverter;
        OrdinalBase ordinalBase = internalEntity.internalLink;
        // This is the same null check for categoryConverter. The stored number is the
        // OrdinalBase's ordinal field, so a null internalLink fails when that field is read.
        categoryConverter.getClass();
        supportSQLiteStatement.bindLong(9, ordinalBase.ordinal);
    }
}
