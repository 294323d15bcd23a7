/*
 * Binds one CacheEntry as a DELETE of the settings row whose id equals its cachedAt, run once per
 * entry by EntityDeletionOrUpdateAdapter, which counts the rows removed.
 */
package com.calldorado.lookup.assets;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.cache4.CacheEntry;

/** Deletes the settings row with the entry's id. */
public final class SettingUpdateAdapter extends EntityDeletionOrUpdateAdapter<CacheEntry> {
    public SettingUpdateAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `settings` WHERE `app_alarm_max` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, CacheEntry row) {
        // An entry with cachedAt 0 or with no stored row removes nothing.
        statement.bindLong(1, row.getCachedAt());
    }
}
