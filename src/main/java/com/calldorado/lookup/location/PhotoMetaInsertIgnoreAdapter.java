/*
 * Turns a PhotoMeta into bound values for the eight photo_meta columns so that Room's insertion
 * machinery can write the row.
 */
package com.calldorado.lookup.location;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.model.PhotoMeta;

/**
 * Adapter for inserting photo_meta rows with the "INSERT OR IGNORE" strategy.
 * Rows that conflict with an existing row are ignored.
 */
public final class PhotoMetaInsertIgnoreAdapter extends EntityInsertionAdapter<PhotoMeta> {

    public PhotoMetaInsertIgnoreAdapter(PhotoMetaDaoImpl converter, ReminderDb_Impl database) {
        super(database);
        this.converter = converter;
    }

    public final PhotoMetaDaoImpl converter;

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores NULL rather than the literal 0 when an entity's app_alarm_max is
        // still 0.
        return "INSERT OR IGNORE INTO `photo_meta` (`app_alarm_max`,`ellipsis`,`email`,`app_dau`,`app_session`,`embed`,`emendation`,`announcer`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, PhotoMeta photoMeta) {
        // Bind indices 1 to 8 follow the column order in createQuery; moving a column there
        // without moving its bind shifts values into the wrong columns.
        statement.bindLong(1, photoMeta.appAlarmMax);
        if (photoMeta.ellipsis == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, photoMeta.ellipsis);
        }

        statement.bindLong(3, photoMeta.email);
        statement.bindLong(4, photoMeta.appDau);
        if (photoMeta.appSession == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, photoMeta.appSession);
        }

        // embed is stored as 1 or 0, which is the value that DeleteEmbedStaleStatement's embed = 1
        // test matches.
        statement.bindLong(6, photoMeta.embed ? 1L : 0L);
        // emendation is stored as its numeric value field, so a null emendation throws
        // NullPointerException here.
        statement.bindLong(7, photoMeta.emendation.value);
        // announcer is serialized to JSON text by AnswerJsonConverter, and a null result is stored
        // as SQL NULL.
        String announcer = AnswerJsonConverter.toJson(photoMeta.announcer);
        if (announcer == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, announcer);
        }

    }
}
