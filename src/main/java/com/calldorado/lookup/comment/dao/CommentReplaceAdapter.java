/*
 * Room insertion adapter that writes a CommentEntity into the comment table, replacing any row
 * that conflicts on a unique or primary key. The column list and parameter binding match the
 * ignore-on-conflict adapter; only the conflict clause differs.
 */
package com.calldorado.lookup.comment.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.s.model.CommentEntity;

public final class CommentReplaceAdapter extends EntityInsertionAdapter<CommentEntity> {

    public CommentReplaceAdapter(ReminderDb_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // INSERT OR REPLACE deletes the conflicting row before inserting, so nothing from the old
        // row survives. An id of 0 becomes NULL through nullif, so that entity gets a fresh key
        // instead of replacing a row, if the column is an INTEGER PRIMARY KEY.
        return "INSERT OR REPLACE INTO `comment` (`app_alarm_max`,`communication`,`cipher`,`concealment`,`compositor`,`carry`,`chorus_actions`,`copy`,`codex`,`commentary`,`commentate`,`commentator`,`app_dau`,`app_session`,`convey`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, CommentEntity commentEntity) {
        // Indexes 1 to 15 follow the column order in createQuery and must change with it.
        statement.bindLong(1, commentEntity.id);
        // Each nullable field is read once into a local and bound as NULL when absent, because
        // binding a null string is rejected.
        String communication = commentEntity.communication;
        if (communication == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, communication);
        }
        String cipher = commentEntity.cipher;
        if (cipher == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, cipher);
        }
        String concealment = commentEntity.concealment;
        if (concealment == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, concealment);
        }
        String compositor = commentEntity.compositor;
        if (compositor == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, compositor);
        }
        String carry = commentEntity.carry;
        if (carry == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, carry);
        }
        String chorusActions = commentEntity.chorusActions;
        if (chorusActions == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, chorusActions);
        }
        String copy = commentEntity.copy;
        if (copy == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, copy);
        }
        // codex and appDau are primitives and never bound as NULL.
        statement.bindLong(9, commentEntity.codex);
        String commentary = commentEntity.commentary;
        if (commentary == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, commentary);
        }
        // Booleans are stored as 1 for true and 0 for false.
        statement.bindLong(11, commentEntity.commentate ? 1 : 0);
        statement.bindLong(12, commentEntity.commentator ? 1 : 0);
        statement.bindLong(13, commentEntity.appDau);
        String appSession = commentEntity.appSession;
        if (appSession == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, appSession);
        }
        String convey = commentEntity.convey;
        if (convey == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, convey);
        }
    }
}
