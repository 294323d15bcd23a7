/*
 * Room delete adapter for original_sender: each BatteryMetric passed in is matched by its sequence
 * against app_alarm_max, the column the insert adapters fill.
 */
package com.calldorado.lookup.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.model.BatteryMetric;

public final class OriginalSenderDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public OriginalSenderDeleteAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `original_sender` WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        BatteryMetric entity = (BatteryMetric) obj;
        // Only sequence is bound; a sequence of 0, stored as NULL on insert, finds no row here.
        statement.bindLong(1, entity.sequence);
    }
}
