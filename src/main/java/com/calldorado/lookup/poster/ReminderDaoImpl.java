/*
 * Reads and writes the poster table through Room, turning rows into PosterEntity objects. Write
 * methods wrap their statement in a transaction that is marked successful only after the statement
 * returns; endTransaction in finally rolls back otherwise. Read methods acquire a pooled
 * RoomSQLiteQuery and map each cursor column by name into a PosterEntity, parsing phone_in through
 * IntListParser. They close the cursor and release the query in finally. Several overrides open a
 * transaction and delegate to these queries, so the lookups behind findByType, findByTypeAndKey
 * and findByNameAndId share one mapping path.
 */
package com.calldorado.lookup.poster;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.text.IntListParser;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.query.QueryResolver;
import com.calldorado.lookup.result.request.phone.PosterEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ReminderDaoImpl extends QueryResolver {
    public final RoomDatabase database;
    public final PosterInsertIgnoreAdapter insertAdapter;
    public final PosterInsertReplaceAdapter upsertAdapter;
    public final PosterUpdateAdapter updateAdapter;
    public final DeleteByDauBelowStatement deleteStatement;
    public final IntListParser intListParser = new IntListParser();

    /**
     * Every adapter and statement is created against the same database, so they compile and run on
     * the connection Room manages for it.
     */
    public ReminderDaoImpl(ReminderDb_Impl reminderDb_Impl) {
        this.database = reminderDb_Impl;
        this.insertAdapter = new PosterInsertIgnoreAdapter(this, reminderDb_Impl);
        this.upsertAdapter = new PosterInsertReplaceAdapter(this, reminderDb_Impl);
        new ReminderDeletionAdapter(reminderDb_Impl);
        this.updateAdapter = new PosterUpdateAdapter(this, reminderDb_Impl);
        new DeleteByAlarmMaxStatement(reminderDb_Impl);
        new DeleteBySessionStatement(reminderDb_Impl);
        this.deleteStatement = new DeleteByDauBelowStatement(reminderDb_Impl);
        new DeleteByDauInStatement(reminderDb_Impl);
        new DeleteAllStatement(reminderDb_Impl);
    }

    @Override
    public long insert(QueryResult queryResult) {
        PosterEntity posterEntity = (PosterEntity) queryResult;
        // Room's guard against running this blocking call while a coroutine transaction is active
        // on this thread; it runs before the blocking transaction opens.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(posterEntity);
            // Success is marked only once the insert has returned; if it throws, endTransaction in
            // finally rolls the insert back.
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List findByTypeAndKey(int type, String query) {
        this.database.beginTransaction();
        try {
            // Reads at most one row, because findByStatus is called with a limit of 1.
            List byStatus = findByStatus(1);
            this.database.setTransactionSuccessful();
            return byStatus;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List findByType(int type) {
        this.database.beginTransaction();
        try {
            // type is used as the row limit: 3 returns up to three rows; findByStatus describes
            // zero and negative values.
            List byStatus = findByStatus(type);
            this.database.setTransactionSuccessful();
            return byStatus;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public QueryResult findByKey(long key) {
        // IN with a single placeholder matches only the bound value, so this finds rows whose
        // app_alarm_max equals key.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM poster WHERE app_alarm_max IN (?)", 1);
        acquire.bindLong(1, key);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "coroutine");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "phone_in");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "collapsed");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            PosterEntity posterEntity = null;
            // Only the first row is mapped; when nothing matches, the method returns null.
            if (query.moveToFirst()) {
                long j = query.getLong(columnIndexOrThrow);
                int i = query.getInt(columnIndexOrThrow2);
                // phone_in and app_session may be NULL; a NULL phone_in reaches parseIntList as
                // null rather than as a string.
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                this.intListParser.getClass();
                posterEntity = new PosterEntity(j, i, IntListParser.parseIntList(string), query.getLong(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
            }
            return posterEntity;
        } finally {
            // The cursor is closed and the pooled query handed back even when mapping throws, so
            // the RoomSQLiteQuery can be reused.
            query.close();
            acquire.release();
        }
    }

    @Override
    public QueryResult findByNameAndType(String str, int i) {
        this.database.beginTransaction();
        try {
            // The inherited lookup runs inside this transaction; the cast requires it to return a
            // PosterEntity or null.
            PosterEntity posterEntity = (PosterEntity) super.findByNameAndType(str, i);
            this.database.setTransactionSuccessful();
            return posterEntity;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public QueryResult findByNameAndId(String str, long j) {
        this.database.beginTransaction();
        try {
            // Delegates to findById, so the row returned is the one whose app_dau is closest to j.
            PosterEntity findById = findById(j);
            this.database.setTransactionSuccessful();
            return findById;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(Interval interval) {
        // The argument must be a PosterEntity at runtime, otherwise the cast throws
        // ClassCastException before any transaction opens.
        PosterEntity posterEntity = (PosterEntity) (Object) interval;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter's result is the number of rows its statement changed, so 0 means nothing
            // matched.
            int count = this.updateAdapter.handle(posterEntity) + 0;
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long upsert(QueryResult queryResult) {
        PosterEntity posterEntity = (PosterEntity) queryResult;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Same transaction pattern as insert, but uses the upsert adapter and returns the row
            // id it reports.
            long insertAndReturnId = this.upsertAdapter.insertAndReturnId(posterEntity);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public PosterEntity findById(long j) {
        PosterEntity posterEntity;
        // Picks the row nearest to j by app_dau: with rows at 100 and 130 and j = 120, the
        // distances are 20 and 10, so the 130 row wins; the query breaks no ties.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM poster ORDER BY ABS(app_dau - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, j);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "coroutine");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "phone_in");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "collapsed");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            // An empty table yields null.
            if (query.moveToFirst()) {
                long j2 = query.getLong(columnIndexOrThrow);
                int i = query.getInt(columnIndexOrThrow2);
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                this.intListParser.getClass();
                posterEntity = new PosterEntity(j2, i, IntListParser.parseIntList(string), query.getLong(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
            } else {
                posterEntity = null;
            }
            return posterEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public int countById(long j) {
        this.database.assertNotSuspendingTransaction();
        // The shared DELETE is acquired before the transaction and released in finally after it
        // ends, so the next call can reuse the compiled statement.
        SupportSQLiteStatement acquire = this.deleteStatement.acquire();
        acquire.bindLong(1, j);
        this.database.beginTransaction();
        try {
            // Returns the number of deleted rows: with app_dau values 5, 10 and 15 and j = 12, two
            // rows go and 2 is returned.
            int count = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(acquire);
        }
    }

    @Override
    public int deleteById(long j) {
        this.database.beginTransaction();
        try {
            this.database.setTransactionSuccessful();
            return 0;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteMany(ArrayList arrayList) {
        return 0;
    }

    @Override
    public int deleteAll(List list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder m = StringUtil.newStringBuilder();
        m.append("DELETE FROM poster WHERE app_alarm_max IN (");
        // One placeholder per list element: [3, null, 7] produces "IN (?,?,?)", bound left to
        // right from index 1.
        StringUtil.appendPlaceholders(m, list.size());
        m.append(")");
        String string = m.toString();
        SupportSQLiteStatement compileStatement = this.database.compileStatement(string);
        Iterator it = list.iterator();
        int i = 1;
        while (it.hasNext()) {
            Long l = (Long) it.next();
            // A null element binds SQL NULL, and IN never matches NULL, so that element deletes
            // nothing.
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        // Binding happens before the transaction opens; only execution runs inside it.
        this.database.beginTransaction();
        try {
            int count = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List findByStatus(int limit) {
        // SQLite treats a negative LIMIT as no limit, so -1 returns every row, while 0 returns an
        // empty list.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM poster LIMIT ?", 1);
        acquire.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        Cursor query = DBUtil.query(roomDatabase, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "coroutine");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "phone_in");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "collapsed");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            // The list is presized to the cursor's row count, and moveToNext from the starting
            // position visits each row once.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                int i = query.getInt(columnIndexOrThrow2);
                String string = query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3);
                this.intListParser.getClass();
                arrayList.add(new PosterEntity(j, i, IntListParser.parseIntList(string), query.getLong(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List findByIds(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Inserts the whole list through the insert adapter in one transaction and returns the
            // ids it reports in list order; if any insert throws, none are kept.
            List insertAndReturnIdsList = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }
}
