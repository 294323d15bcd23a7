/*
 * Writes ReceiveStamp entities into receive_stamp. When a new row conflicts with a unique or key
 * constraint, SQLite deletes the existing row and inserts the new one in its place. Room calls
 * bind once per entity to fill the seven placeholders in column order. The DAO held in converters
 * is used only to reach its ChannelConverter.
 */
package com.calldorado.lookup.coroutine;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.data.converter.ChannelConverter;
import com.calldorado.lookup.text.variant.ReceiveStamp;
import com.calldorado.lookup.repository.Level;

public final class ReceiveStampInsertOrReplaceAdapter extends EntityInsertionAdapter {
    public final ReceiveStampDao converters;

    public ReceiveStampInsertOrReplaceAdapter(ReceiveStampDao receiveStampDao, ReminderDb_Impl database) {
        super(database);
        this.converters = receiveStampDao;
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an alarmMax of 0 into NULL for app_alarm_max, while a value such as
        // 12 is stored unchanged.
        return "INSERT OR REPLACE INTO `receive_stamp` (`app_alarm_max`,`digression`,`app_dau`,`contacted`,`copy`,`direction`,`app_session`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entity) {
        ReceiveStamp receiveStamp = (ReceiveStamp) entity;
        supportSQLiteStatement.bindLong(1, receiveStamp.alarmMax);
        supportSQLiteStatement.bindLong(2, receiveStamp.digression);
        supportSQLiteStatement.bindLong(3, receiveStamp.appDau);
        ChannelConverter channelConverter = this.converters.channelConverter;
        Level level = receiveStamp.contacted;
        // getClass() throws NullPointerException when the DAO's ChannelConverter is null; a null
        // contacted fails next, when level.value is read.
        channelConverter.getClass();
        supportSQLiteStatement.bindLong(4, level.value);
        String copy = receiveStamp.copy;
        // Null strings become SQL NULL explicitly, and the same applies to direction and
        // appSession below.
        if (copy == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, copy);
        }
        String direction = receiveStamp.direction;
        if (direction == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, direction);
        }
        String appSession = receiveStamp.appSession;
        if (appSession == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, appSession);
        }
    }
}
