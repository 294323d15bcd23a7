/*
 * Room delete adapter for networking: each Footnote passed in is matched by its sequence against
 * app_alarm_max, the same column the insert adapters fill.
 */
package com.calldorado.lookup.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.request.Footnote;

public final class NetworkingDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public NetworkingDeleteAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `networking` WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        Footnote entity = (Footnote) obj;
        // Only sequence is bound; a Footnote whose sequence 0 was stored as NULL on insert matches
        // no row here.
        statement.bindLong(1, entity.sequence);
    }
}
