/*
 * Room adapter that deletes one comment row by its app_alarm_max key, binding the entity's id as
 * the only parameter.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.s.model.CommentEntity;

public final class CommentDeleteAdapter extends EntityDeletionOrUpdateAdapter<CommentEntity> {

    public CommentDeleteAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `comment` WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, CommentEntity commentEntity) {
        // Placeholder 1 is the WHERE key, so the id must match a stored row for anything to be
        // deleted.
        statement.bindLong(1, commentEntity.id);
    }
}
