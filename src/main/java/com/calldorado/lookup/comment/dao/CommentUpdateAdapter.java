/*
 * Room update adapter that rewrites every column of the comment row whose app_alarm_max equals the
 * entity's id. bind fills the fifteen SET values in column order, then the WHERE key.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.s.model.CommentEntity;

public final class CommentUpdateAdapter extends EntityDeletionOrUpdateAdapter<CommentEntity> {

    public CommentUpdateAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // UPDATE OR ABORT stops this statement and undoes its changes on a constraint violation,
        // leaving earlier work in the transaction in place. If no row has the key, zero rows
        // change and no error is raised.
        return "UPDATE OR ABORT `comment` SET `app_alarm_max` = ?,`communication` = ?,`cipher` = ?,`concealment` = ?,`compositor` = ?,`carry` = ?,`chorus_actions` = ?,`copy` = ?,`codex` = ?,`commentary` = ?,`commentate` = ?,`commentator` = ?,`app_dau` = ?,`app_session` = ?,`convey` = ? WHERE `app_alarm_max` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, CommentEntity commentEntity) {
        // The id is bound both as the new key value and, at index 16, as the WHERE match, so an
        // update never moves a row to another key.
        statement.bindLong(1, commentEntity.id);
        // Nullable strings are bound as NULL explicitly, because binding a null string is
        // rejected.
        if (commentEntity.communication == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, commentEntity.communication);
        }
        if (commentEntity.cipher == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, commentEntity.cipher);
        }
        if (commentEntity.concealment == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, commentEntity.concealment);
        }
        if (commentEntity.compositor == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, commentEntity.compositor);
        }
        if (commentEntity.carry == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, commentEntity.carry);
        }
        if (commentEntity.chorusActions == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, commentEntity.chorusActions);
        }
        if (commentEntity.copy == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, commentEntity.copy);
        }
        // codex and appDau are primitives and never bound as NULL.
        statement.bindLong(9, commentEntity.codex);
        if (commentEntity.commentary == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, commentEntity.commentary);
        }
        // Booleans are stored as 1 for true and 0 for false.
        statement.bindLong(11, commentEntity.commentate ? 1 : 0);
        statement.bindLong(12, commentEntity.commentator ? 1 : 0);
        statement.bindLong(13, commentEntity.appDau);
        if (commentEntity.appSession == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, commentEntity.appSession);
        }
        if (commentEntity.convey == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, commentEntity.convey);
        }
        // Placeholder 16 belongs to the WHERE clause and must come after the fifteen SET values.
        statement.bindLong(16, commentEntity.id);
    }
}
