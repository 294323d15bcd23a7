package com.calldorado.lookup.assets;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

/** Deletes the settings rows older than the given time (SettingsDao.countById). */
public final class SettingEmbedStatement extends SharedSQLiteStatement {
    public SettingEmbedStatement(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM settings WHERE app_dau < ?";
    }
}
