/*
 * Removes the row of the internal table whose app_alarm_max equals the InternalEntity's alarmMax.
 * Room reads the SQL from createQuery and calls bind for each entity to delete.
 */
package com.calldorado.lookup.internal.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.persistence.entity.InternalEntity;

public final class InternalDeleteOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public InternalDeleteOrUpdateAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `internal` WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        // No other field is read, so two entities with the same alarmMax delete the same row.
        supportSQLiteStatement.bindLong(1, ((InternalEntity) entity).alarmMax);
    }
}
