/*
 * Writes an InternalEntity back to the internal table through Room's update path. Room takes the
 * SQL from createQuery for the shared statement, then calls bind once for each entity. Bind fills
 * the nine SET columns in table order and puts the key last. Two fields are turned into numbers
 * through converters held by the owning DAO, so that DAO must be set up before any update runs.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.persistence.entity.InternalEntity;

public final class InternalUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Owning DAO, read only for its statusConverter and categoryConverter during bind.
     */
    public final InternalEntryDao_Impl dao;

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final String createQuery() {
        // OR ABORT makes a constraint conflict undo only this statement and raise an error rather
        // than replace the row.
        return "UPDATE OR ABORT `internal` SET `app_alarm_max` = ?,`delivery_internal` = ?,`ellipsis` = ?,`email` = ?,`app_dau` = ?,`app_session` = ?,`embed` = ?,`emendation` = ?,`internal_link` = ? WHERE `app_alarm_max` = ?";
    }

    public InternalUpdateAdapter(InternalEntryDao_Impl dao, ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
        this.dao = dao;
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        InternalEntity internalEntity = (InternalEntity) obj;
        supportSQLiteStatement.bindLong(1, internalEntity.alarmMax);
        String str = internalEntity.deliveryInternal;
        // Nullable strings are bound as SQL NULL instead of text.
        if (str == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, str);
        }
        String str2 = internalEntity.ellipsis;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, str2);
        }
        supportSQLiteStatement.bindLong(4, internalEntity.email);
        supportSQLiteStatement.bindLong(5, internalEntity.appDau);
        String str3 = internalEntity.appSession;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, str3);
        }
        // SQLite has no boolean type, so embed is stored as 1 or 0.
        supportSQLiteStatement.bindLong(7, internalEntity.embed ? 1L : 0L);
        // If the DAO has no converter, this throws NullPointerException before index 8 is bound.
        this.dao.statusConverter.getClass();
        supportSQLiteStatement.bindLong(8, internalEntity.emendation.value);
        this.dao.categoryConverter.getClass();
        supportSQLiteStatement.bindLong(9, internalEntity.internalLink.ordinal);
        // The key is bound again for the WHERE clause, so the update targets the row keyed by the
        // entity's own alarmMax and leaves that key unchanged.
        supportSQLiteStatement.bindLong(10, internalEntity.alarmMax);
    }
}
