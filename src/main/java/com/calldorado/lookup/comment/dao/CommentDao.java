/*
 * Maps rows of the SQLite table comment to CommentEntity objects and back through Room, giving the
 * lookup layer typed reads, inserts, replaces, updates and deletes. Reads build a RoomSQLiteQuery
 * and run it with DBUtil.query. Each cursor row becomes a CommentEntity by looking up fifteen
 * column indexes by name. Writes hand the entity to one of the adapter objects or to a compiled
 * statement. Every write that reaches the database, and several delegating reads, run between
 * beginTransaction, setTransactionSuccessful and endTransaction on the one RoomDatabase given to
 * the constructor, so a thrown exception ends the transaction unmarked and the change is rolled
 * back.
 */
package com.calldorado.lookup.comment.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.query.QueryResolver;
import com.calldorado.lookup.request2.LongListParser;
import com.calldorado.lookup.s.model.CommentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the QueryResolver operations for the comment table. Callers pass and receive the base
 * types QueryResult and Interval, which the methods cast to CommentEntity, so passing any other
 * subtype ends in a ClassCastException.
 */
public final class CommentDao extends QueryResolver {

    public final LongListParser lock = LongListParser.INSTANCE;
    /**
     * Shared by every method: it opens the transactions and runs the queries, and the adapters and
     * statements are built on this same instance.
     */
    public final RoomDatabase database;
    public final CommentInsertAdapter insertAdapter;
    public final CommentReplaceAdapter replaceAdapter;
    public final CommentUpdateAdapter commentUpdateAdapter;
    public final DeleteByDauBeforeStatement deleteByDauBeforeStatement;

    /**
     * Builds the adapters and statements against the given database here, so they exist before the
     * first call uses them.
     */
    public CommentDao(ReminderDb_Impl database) {
        this.database = database;
        this.insertAdapter = new CommentInsertAdapter(database);
        this.replaceAdapter = new CommentReplaceAdapter(database);
        new CommentDeleteAdapter(database);
        this.commentUpdateAdapter = new CommentUpdateAdapter(database);
        new DeleteByAlarmMaxStatement(database);
        new DeleteBySessionStatement(database);
        this.deleteByDauBeforeStatement = new DeleteByDauBeforeStatement(database);
        new DeleteByDauInStatement(database);
        new DeleteAllCommentsStatement(database);
    }

    /**
     * Inserts one entity through insertAdapter inside its own transaction and returns the id the
     * adapter reports. If the adapter throws, setTransactionSuccessful is skipped and
     * endTransaction rolls the insert back.
     */
    @Override
    public final long insert(QueryResult queryResult) {
        CommentEntity entity = (CommentEntity) queryResult;
        // Makes Room fail at once if this blocking method is called from inside a suspending Room
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long insertId = insertAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return insertId;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns at most one row by calling findByStatus with a limit of 1, inside a transaction;
     * neither i nor key changes the result.
     */
    @Override
    public final List findByTypeAndKey(int i, String key) {
        database.beginTransaction();
        try {
            List byStatus = findByStatus(1);
            database.setTransactionSuccessful();
            return byStatus;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns up to i rows through findByStatus, run inside a transaction; findByStatus explains
     * how i acts as a LIMIT.
     */
    @Override
    public final List findByType(int i) {
        database.beginTransaction();
        try {
            List byStatus = findByStatus(i);
            database.setTransactionSuccessful();
            return byStatus;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Looks up the row whose app_alarm_max equals j; an IN list with one placeholder behaves as an
     * equality test. Returns null when no row matches, and when several match it returns only the
     * first one the cursor yields.
     */
    @Override
    public final QueryResult findByKey(long j) {
        CommentEntity entity;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM comment WHERE app_alarm_max IN (?)", 1);
        acquire.bindLong(1, j);
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            // Indexes are resolved by column name rather than position, so the mapping holds
            // whatever order SELECT * produces; a missing column makes this throw instead of
            // reading the wrong cell.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "communication");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "cipher");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "concealment");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "compositor");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "carry");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "chorus_actions");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "copy");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "codex");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "commentary");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "commentate");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "commentator");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "convey");
            if (query.moveToFirst()) {
                // Arguments follow the CommentEntity constructor order. Text columns become null
                // when the cell is NULL, codex is read as int, and app_alarm_max and app_dau as
                // long. commentate and commentator are booleans where any nonzero value is true,
                // so a stored 2 maps to true and 0 to false.
                entity = new CommentEntity(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8), query.getInt(columnIndexOrThrow9), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11) != 0, query.getInt(columnIndexOrThrow12) != 0, query.getLong(columnIndexOrThrow13), query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14), query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15));
            } else {
                entity = null;
            }
            return entity;
        } finally {
            // Closing the cursor and releasing the query in finally hands the pooled
            // RoomSQLiteQuery back even when mapping throws; every acquire has to be paired with a
            // release.
            query.close();
            acquire.release();
        }
    }

    /**
     * Delegates to the QueryResolver implementation so that its queries run inside one transaction
     * here, then casts the result to CommentEntity.
     */
    @Override
    public final QueryResult findByNameAndType(String name, int i) {
        database.beginTransaction();
        try {
            QueryResult result = (CommentEntity) super.findByNameAndType(name, i);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Ignores name and returns findById(id), the row whose app_dau lies nearest to id, inside a
     * transaction.
     */
    @Override
    public final QueryResult findByNameAndId(String name, long id) {
        database.beginTransaction();
        try {
            QueryResult result = findById(id);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The cast goes through Object because Interval and CommentEntity are unrelated types at
     * compile time; anything other than a CommentEntity throws ClassCastException. Returns the
     * count commentUpdateAdapter.handle reports, and rolls back if handle throws.
     */
    @Override
    public final int update(Interval interval) {
        CommentEntity entity = (CommentEntity) (Object) interval;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            int i = 0 + commentUpdateAdapter.handle(entity);
            database.setTransactionSuccessful();
            return i;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Follows the same flow as insert, but routes the entity through replaceAdapter and returns
     * the id that adapter reports.
     */
    @Override
    public final long upsert(QueryResult queryResult) {
        CommentEntity entity = (CommentEntity) queryResult;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long insertId = replaceAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return insertId;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the single row whose app_dau is closest to j by ordering on the absolute difference
     * and keeping the first row. Example: rows with app_dau 100 and 250 and j = 200 give distances
     * 100 and 50, so the 250 row comes back. Among rows at equal distance the query fixes no
     * order. An empty table returns null.
     */
    @Override
    public final CommentEntity findById(long j) {
        CommentEntity entity;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM comment ORDER BY ABS(app_dau - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, j);
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "communication");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "cipher");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "concealment");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "compositor");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "carry");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "chorus_actions");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "copy");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "codex");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "commentary");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "commentate");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "commentator");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "convey");
            if (query.moveToFirst()) {
                entity = new CommentEntity(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8), query.getInt(columnIndexOrThrow9), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11) != 0, query.getInt(columnIndexOrThrow12) != 0, query.getLong(columnIndexOrThrow13), query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14), query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15));
            } else {
                entity = null;
            }
            return entity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Runs deleteByDauBeforeStatement with j bound to its single parameter and returns the number
     * of rows executeUpdateDelete reports as changed. The statement is acquired before the
     * transaction and released in finally after endTransaction, so it returns to its holder on
     * failure too.
     */
    @Override
    public final int countById(long j) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = deleteByDauBeforeStatement.acquire();
        acquire.bindLong(1, j);
        database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            database.endTransaction();
            deleteByDauBeforeStatement.release(acquire);
        }
    }

    @Override
    public final int deleteMany(ArrayList arrayList) {
        return 0;
    }

    /**
     * Deletes every row whose app_alarm_max appears in list and returns the number removed,
     * building one placeholder per element. Example: [5, null, 9] builds IN (?,?,?), binds 5, NULL
     * and 9, and removes rows with 5 or 9, since a NULL inside an IN list matches no row. Elements
     * must be Long; any other type throws ClassCastException in the loop.
     */
    @Override
    public final int deleteAll(List list) {
        database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM comment WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = database.compileStatement(newStringBuilder.toString());
        // SQLite parameters are 1-based, so binding starts at 1 and advances once per element,
        // which keeps each value aligned with its placeholder even when it is null.
        int i = 1;
        for (Long valueOf : (List<Long>) list) {
            if (valueOf == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, valueOf.longValue());
            }
            i++;
        }
        // Only the execution runs inside the transaction; the SQL is built and bound before it
        // begins.
        database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int deleteById(long j) {
        return 0;
    }

    /**
     * Returns up to i rows of the table, in no defined order because the query has no ORDER BY. An
     * i of 0 yields an empty list, and since SQLite treats a negative LIMIT as no cap, i = -1
     * returns every row.
     */
    @Override
    public final List findByStatus(int i) {
        CommentEntity entity;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM comment LIMIT ?", 1);
        acquire.bindLong(1, (long) i);
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "communication");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "cipher");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "concealment");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "compositor");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "carry");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "chorus_actions");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "copy");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "codex");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "commentary");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "commentate");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "commentator");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "convey");
            // getCount sizes the list up front and the loop adds one entity per row, so an empty
            // result gives an empty list rather than null.
            ArrayList arrayList = new ArrayList(query.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // no row is skipped.
            while (query.moveToNext()) {
                entity = new CommentEntity(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8), query.getInt(columnIndexOrThrow9), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11) != 0, query.getInt(columnIndexOrThrow12) != 0, query.getLong(columnIndexOrThrow13), query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14), query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15));
                arrayList.add(entity);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Inserts every entity in list through insertAdapter in one transaction and returns the ids
     * the adapter reports. If any insert throws, the transaction is not marked successful and none
     * of the rows are kept.
     */
    @Override
    public final List findByIds(List list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            List insertAndReturnIdsList = insertAdapter.insertAndReturnIdsList(list);
            database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            database.endTransaction();
        }
    }
}
