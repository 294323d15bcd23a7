/*
 * Shared Room statement that deletes photo_meta rows whose app_session equals the bound value.
 * Binding NULL matches nothing, because = never matches NULL.
 */
package com.calldorado.lookup.location;

import androidx.room.SharedSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;

public final class DeletePhotoMetaBySessionStatement extends SharedSQLiteStatement {
    public DeletePhotoMetaBySessionStatement(ReminderDb_Impl reminderDb_Impl) {
        super(reminderDb_Impl);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM photo_meta WHERE app_session = ?";
    }
}
