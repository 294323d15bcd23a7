/*
 * Deletes one poster row per entity, matching the row whose app_alarm_max equals the entity's key.
 * Room compiles the DELETE from createQuery and calls bind for each entity, filling the single
 * placeholder.
 */
package com.calldorado.lookup.poster;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.result.request.phone.PosterEntity;

public final class ReminderDeletionAdapter extends EntityDeletionOrUpdateAdapter {
    public ReminderDeletionAdapter(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Object posterEntity) {
        supportSQLiteStatement.bindLong(1, ((PosterEntity) posterEntity).key);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        return "DELETE FROM `poster` WHERE `app_alarm_max` = ?";
    }
}
