/*
 * Room DAO over the frame table. Reads go through read, which maps each cursor row to an
 * AppMetric, and the single-row finders keep the first result or null. Each write runs in its own
 * transaction: adapter inserts and updates directly, id-list statements through write, and the
 * prebuilt delete statements through run. Every entry point that touches the database first
 * asserts it is not inside a suspending transaction, as Room requires for blocking calls.
 */
package com.calldorado.lookup.frame;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.labels.CategoryRegistry;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.model.AppMetric;
import com.calldorado.lookup.query.QueryResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the frame table (AppMetric rows), in the form of the other DAOs of this database:
 * its adapters and statements are the ones in this package.
 */
public final class FrameConverterHolder extends QueryResolver {
    public final CategoryRegistry categoryConverter = new CategoryRegistry();
    public final RoomDatabase database;
    public final FrameInsertIgnoreAdapter insertAdapter;
    public final FrameInsertReplaceAdapter replaceAdapter;
    public final FrameUpdateAdapter updateAdapter;
    public final DeleteByDauQuery deleteOlderStatement;
    public final DeleteEmbeddedOlderThan deleteEmbeddedStatement;

    public FrameConverterHolder(ReminderDb_Impl database) {
        this.database = database;
        this.insertAdapter = new FrameInsertIgnoreAdapter(this, database);
        this.replaceAdapter = new FrameInsertReplaceAdapter(this, database);
        new FrameDeleteByAlarmMaxAdapter(database);
        this.updateAdapter = new FrameUpdateAdapter(this, database);
        new DeleteByAlarmMaxQuery(database);
        new DeleteBySessionQuery(database);
        // deleteOlderStatement backs countById and deleteEmbeddedStatement backs deleteById; both
        // are bound with one long at index 1.
        this.deleteOlderStatement = new DeleteByDauQuery(database);
        new DeleteByDauInQuery(database);
        new DeleteAllFramesQuery(database);
        this.deleteEmbeddedStatement = new DeleteEmbeddedOlderThan(database);
    }

    /**
     * Resolves every column index by name before reading, so a missing column throws before any
     * row is built. Nullable text columns become null, embed becomes true for any nonzero value,
     * and emendation goes through CategoryRegistry.getCategory.
     */
    private List<QueryResult> read(RoomSQLiteQuery query) {
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int alarmMax = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int ellipsis = CursorUtil.getColumnIndexOrThrow(cursor, "ellipsis");
            int email = CursorUtil.getColumnIndexOrThrow(cursor, "email");
            int code = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int called = CursorUtil.getColumnIndexOrThrow(cursor, "called");
            int dau = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int session = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            int embed = CursorUtil.getColumnIndexOrThrow(cursor, "embed");
            int emendation = CursorUtil.getColumnIndexOrThrow(cursor, "emendation");
            // Sized to the row count so the list does not grow while filling.
            List<QueryResult> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                rows.add(new AppMetric(cursor.getLong(alarmMax),
                        cursor.isNull(ellipsis) ? null : cursor.getString(ellipsis),
                        cursor.getLong(email),
                        cursor.isNull(code) ? null : cursor.getString(code),
                        cursor.isNull(called) ? null : cursor.getString(called),
                        cursor.getLong(dau),
                        cursor.isNull(session) ? null : cursor.getString(session),
                        cursor.getInt(embed) != 0,
                        CategoryRegistry.getCategory(cursor.getInt(emendation))));
            }
            return rows;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Binds an optional leading value, then each id in order, and runs the statement as one update
     * or delete in a transaction. For first 1 and ids [5, null] the bindings are 1→1, 2→5, 3→NULL,
     * so the SQL needs ids.size()+1 placeholders. A non-Number id throws ClassCastException.
     * Returns the affected row count.
     */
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

    private int run(androidx.room.SharedSQLiteStatement shared, long value) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired from Room and released in finally after the transaction
        // ends, so it goes back for reuse even on failure.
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
            // Casts to AppMetric, so any other QueryResult type throws ClassCastException before
            // the insert; returns the row id from the adapter.
            long id = this.insertAdapter.insertAndReturnId((AppMetric) row);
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
            long id = this.replaceAdapter.insertAndReturnId((AppMetric) row);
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
            // Returns the number of rows the update adapter changed.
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
            // Inserts the whole list in one transaction and returns the new row ids in input
            // order.
            List ids = this.insertAdapter.insertAndReturnIdsList(rows);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final QueryResult findById(long time) {
        // Picks the row whose app_dau is closest to time: rows at 100 and 180 with time 150 differ
        // by 50 and 30, so the row at 180 wins. An empty table yields null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM frame ORDER BY ABS(app_dau - ?) ASC LIMIT 1", 1);
        query.bindLong(1, time);
        return first(read(query));
    }

    @Override
    public final QueryResult findByKey(long id) {
        // IN with one placeholder is a plain equality on app_alarm_max.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM frame WHERE app_alarm_max IN (?)", 1);
        query.bindLong(1, id);
        return first(read(query));
    }

    @Override
    public final QueryResult findByNameAndId(String name, long time) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM frame WHERE ellipsis = ? ORDER BY ABS(app_dau - ?) ASC LIMIT 1", 2);
        // A null name binds NULL, and ellipsis = NULL is never true in SQL, so that call returns
        // null.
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
        // Newest app_dau first, capped at limit; SQLite treats a negative LIMIT as no cap.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM frame WHERE ellipsis = ? ORDER BY app_dau DESC LIMIT ?", 2);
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
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM frame WHERE embed = ? ORDER BY app_dau DESC LIMIT ?", 2);
        // Only rows whose embed flag is 0, the ones deleteMany has not flagged.
        query.bindLong(1, 0);
        query.bindLong(2, limit);
        return read(query);
    }

    @Override
    public final List findByStatus(int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM frame ORDER BY app_dau DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        return read(query);
    }

    /**
     * Runs deleteOlderStatement bound to time; the result is the number of rows that statement
     * affected.
     */
    @Override
    public final int countById(long time) {
        return run(this.deleteOlderStatement, time);
    }

    @Override
    public final int deleteById(long time) {
        // Same pattern with deleteEmbeddedStatement.
        return run(this.deleteEmbeddedStatement, time);
    }

    @Override
    public final int deleteMany(ArrayList ids) {
        StringBuilder builder = StringUtil.newStringBuilder();
        // Sets embed to 1 on the listed rows: for ids [3, 4] the SQL ends in (?,?) and the
        // bindings are 1, 3, 4.
        builder.append("UPDATE frame SET embed = ? WHERE app_alarm_max in (");
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        return write(builder.toString(), ids, 1);
    }

    @Override
    public final int deleteAll(List ids) {
        StringBuilder builder = StringUtil.newStringBuilder();
        // Deletes the listed rows; no leading value, so the placeholders match ids one to one.
        builder.append("DELETE FROM frame WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(builder, ids.size());
        builder.append(")");
        return write(builder.toString(), ids, null);
    }
}
