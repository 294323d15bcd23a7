package com.calldorado.lookup.data.types.store.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.labels.LookupRecord;
import com.calldorado.lookup.query.QueryResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the types table (LookupRecord rows: one location fix each), in the form of the
 * other DAOs of this database. Its text key is the provider (acknowledgment_meta).
 */
public final class TypesDao extends QueryResolver {
    private static final String COLUMNS = "(`app_alarm_max`,`app_enter`,`abovementioned`,`abridge`,`acknowledgment`,`acknowledgment_meta`,`annotation`,`announcement`,`attached`,`candidate`,`candidate_meta`,`embed`,`app_session`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";

    public final RoomDatabase database;
    public final EntityInsertionAdapter<LookupRecord> insertAdapter;
    public final EntityInsertionAdapter<LookupRecord> replaceAdapter;
    public final EntityDeletionOrUpdateAdapter<Object> updateAdapter;
    public final SharedSQLiteStatement deleteOlderStatement;
    public final SharedSQLiteStatement deleteEmbeddedStatement;

    public TypesDao(ReminderDb_Impl database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<LookupRecord>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR IGNORE INTO `types` " + COLUMNS;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, LookupRecord row) {
                bindRow(statement, row);
            }
        };
        this.replaceAdapter = new EntityInsertionAdapter<LookupRecord>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `types` " + COLUMNS;
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, LookupRecord row) {
                bindRow(statement, row);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Object>(database) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `types` SET `app_alarm_max` = ?,`app_enter` = ?,`abovementioned` = ?,`abridge` = ?,`acknowledgment` = ?,`acknowledgment_meta` = ?,`annotation` = ?,`announcement` = ?,`attached` = ?,`candidate` = ?,`candidate_meta` = ?,`embed` = ?,`app_session` = ? WHERE `app_alarm_max` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object row) {
                LookupRecord record = (LookupRecord) row;
                bindRow(statement, record);
                statement.bindLong(14, record.id);
            }
        };
        this.deleteOlderStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM types WHERE app_enter < ?";
            }
        };
        this.deleteEmbeddedStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM types WHERE embed = 1 AND app_enter < ?";
            }
        };
    }

    private static void bindRow(SupportSQLiteStatement statement, LookupRecord row) {
        statement.bindLong(1, row.id);
        statement.bindLong(2, row.enter);
        statement.bindLong(3, row.time);
        statement.bindDouble(4, row.latitude);
        statement.bindDouble(5, row.longitude);
        if (row.provider == null) statement.bindNull(6); else statement.bindString(6, row.provider);
        if (row.altitude == null) statement.bindNull(7); else statement.bindDouble(7, row.altitude);
        if (row.bearing == null) statement.bindNull(8); else statement.bindDouble(8, row.bearing);
        if (row.speed == null) statement.bindNull(9); else statement.bindDouble(9, row.speed);
        if (row.accuracy == null) statement.bindNull(10); else statement.bindDouble(10, row.accuracy);
        if (row.verticalAccuracy == null) statement.bindNull(11); else statement.bindDouble(11, row.verticalAccuracy);
        statement.bindLong(12, row.embed ? 1L : 0L);
        if (row.session == null) statement.bindNull(13); else statement.bindString(13, row.session);
    }

    private List<QueryResult> read(RoomSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMax = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int enter = CursorUtil.getColumnIndexOrThrow(cursor, "app_enter");
            int time = CursorUtil.getColumnIndexOrThrow(cursor, "abovementioned");
            int latitude = CursorUtil.getColumnIndexOrThrow(cursor, "abridge");
            int longitude = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledgment");
            int provider = CursorUtil.getColumnIndexOrThrow(cursor, "acknowledgment_meta");
            int altitude = CursorUtil.getColumnIndexOrThrow(cursor, "annotation");
            int bearing = CursorUtil.getColumnIndexOrThrow(cursor, "announcement");
            int speed = CursorUtil.getColumnIndexOrThrow(cursor, "attached");
            int accuracy = CursorUtil.getColumnIndexOrThrow(cursor, "candidate");
            int verticalAccuracy = CursorUtil.getColumnIndexOrThrow(cursor, "candidate_meta");
            int embed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int session = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            List<QueryResult> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                rows.add(new LookupRecord(cursor.getLong(alarmMax), cursor.getLong(enter), cursor.getLong(time),
                        cursor.getDouble(latitude), cursor.getDouble(longitude),
                        cursor.isNull(provider) ? null : cursor.getString(provider),
                        cursor.isNull(altitude) ? null : cursor.getDouble(altitude),
                        cursor.isNull(bearing) ? null : cursor.getFloat(bearing),
                        cursor.isNull(speed) ? null : cursor.getFloat(speed),
                        cursor.isNull(accuracy) ? null : cursor.getFloat(accuracy),
                        cursor.isNull(verticalAccuracy) ? null : cursor.getFloat(verticalAccuracy),
                        cursor.getInt(embed) != 0,
                        cursor.isNull(session) ? null : cursor.getString(session)));
            }
            return rows;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private int write(String sql, List ids, Integer first) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.database.compileStatement(sql);
        int index = 1;
        if (first != null) {
            statement.bindLong(index++, first);
        }
        for (Object id : ids) {
            if (id == null) {
                statement.bindNull(index++);
            } else {
                statement.bindLong(index++, ((Number) id).longValue());
            }
        }
        this.database.beginTransaction();
        try {
            int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    private int run(SharedSQLiteStatement shared, long value) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = shared.acquire();
        statement.bindLong(1, value);
        this.database.beginTransaction();
        try {
            int count = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
            shared.release(statement);
        }
    }

    private static QueryResult first(List<QueryResult> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public final long insert(QueryResult row) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long id = this.insertAdapter.insertAndReturnId((LookupRecord) row);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long upsert(QueryResult row) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long id = this.replaceAdapter.insertAndReturnId((LookupRecord) row);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int update(Interval row) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int count = this.updateAdapter.handle((Object) row);
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List findByIds(List rows) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List ids = this.insertAdapter.insertAndReturnIdsList(rows);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final QueryResult findById(long time) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM types ORDER BY ABS(app_enter - ?) ASC LIMIT 1", 1);
        query.bindLong(1, time);
        return first(read(query));
    }

    @Override
    public final QueryResult findByKey(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM types WHERE app_alarm_max IN (?)", 1);
        query.bindLong(1, id);
        return first(read(query));
    }

    @Override
    public final QueryResult findByNameAndId(String name, long time) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM types WHERE acknowledgment_meta = ? ORDER BY ABS(app_enter - ?) ASC LIMIT 1", 2);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        query.bindLong(2, time);
        return first(read(query));
    }

    @Override
    public final List findByTypeAndKey(int limit, String name) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM types WHERE acknowledgment_meta = ? ORDER BY app_enter DESC LIMIT ?", 2);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        query.bindLong(2, limit);
        return read(query);
    }

    @Override
    public final List findByType(int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM types WHERE embed = ? ORDER BY app_enter DESC LIMIT ?", 2);
        query.bindLong(1, 0);
        query.bindLong(2, limit);
        return read(query);
    }

    @Override
    public final List findByStatus(int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM types ORDER BY app_enter DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        return read(query);
    }

    @Override
    public final int countById(long time) {
        return run(this.deleteOlderStatement, time);
    }

    @Override
    public final int deleteById(long time) {
        return run(this.deleteEmbeddedStatement, time);
    }

    @Override
    public final int deleteMany(ArrayList ids) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("UPDATE types SET embed = ? WHERE app_alarm_max in (");
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        return write(builder.toString(), ids, 1);
    }

    @Override
    public final int deleteAll(List ids) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("DELETE FROM types WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        return write(builder.toString(), ids, null);
    }
}
