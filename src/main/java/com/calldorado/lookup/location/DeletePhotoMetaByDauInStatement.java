/*
 * Shared Room statement that deletes photo_meta rows whose app_dau equals the single value bound
 * to the one placeholder inside IN.
 */
package com.calldorado.lookup.location;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeletePhotoMetaByDauInStatement extends SharedSQLiteStatement {
    public DeletePhotoMetaByDauInStatement(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM photo_meta WHERE app_dau IN (?)";
    }
}
