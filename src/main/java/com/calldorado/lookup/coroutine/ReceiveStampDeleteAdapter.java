/*
 * Deletes a ReceiveStamp's row from receive_stamp by matching app_alarm_max against the entity's
 * alarmMax. Room takes the SQL from createQuery and calls bind once for each entity passed to it.
 */
package com.calldorado.lookup.coroutine;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.text.variant.ReceiveStamp;

public final class ReceiveStampDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public ReceiveStampDeleteAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `receive_stamp` WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        // Only alarmMax is read, so the entity's other fields have no effect on which row is
        // removed.
        supportSQLiteStatement.bindLong(1, ((ReceiveStamp) entity).alarmMax);
    }
}
