/*
 * Reads and writes rows of the receive_stamp table through a Room database and maps each row to a
 * ReceiveStamp. The read methods acquire a pooled RoomSQLiteQuery, bind its argument, resolve
 * columns by name, build the result and then close the cursor and release the query. The write
 * methods run a prepared adapter or statement between beginTransaction and endTransaction, marking
 * success only after the call returns, so a thrown exception rolls the change back. Several
 * overrides simply wrap another method of this class in a transaction: findByTypeAndKey and
 * findByType call findByStatus, and findByNameAndId calls findById. The adapters and statement are
 * built once in the constructor and shared by every call.
 */
package com.calldorado.lookup.coroutine;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.data.converter.ChannelConverter;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.query.QueryResolver;
import com.calldorado.lookup.text.variant.ReceiveStamp;
import com.calldorado.lookup.repository.Level;
import com.calldorado.lookup.repository.OneLevel;
import com.calldorado.lookup.repository.ZeroLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ReceiveStampDao extends QueryResolver {

    /**
     * In the row mapping below only getClass() is invoked on this converter; the level itself is
     * picked from an inline list.
     */
    public final ChannelConverter channelConverter = new ChannelConverter();

    /**
     * The single Room database that every query, statement and transaction in this class runs
     * against, and that each adapter is given.
     */
    public final RoomDatabase database;

    /**
     * Shared by insert for single rows and by findByIds for lists.
     */
    public final ReceiveStampInsertOrIgnoreAdapter insertOrIgnoreAdapter;

    public final ReceiveStampInsertOrReplaceAdapter insertOrReplaceAdapter;

    public final ReceiveStampUpdateAdapter updateAdapter;

    /**
     * Pooled statement that countById acquires, binds at position 1 and releases after each use.
     */
    public final DeleteByDauBeforeStatement deleteByDauBeforeStatement;

    /**
     * The insert and update adapters also receive this DAO, while the statements receive only the
     * database.
     */
    public ReceiveStampDao(ReminderDb_Impl reminderDb_Impl) {
        this.database = reminderDb_Impl;
        this.insertOrIgnoreAdapter = new ReceiveStampInsertOrIgnoreAdapter(this, reminderDb_Impl);
        this.insertOrReplaceAdapter = new ReceiveStampInsertOrReplaceAdapter(this, reminderDb_Impl);
        // Adapters and statements without a caller here are still constructed.
        new ReceiveStampDeleteAdapter(reminderDb_Impl);
        this.updateAdapter = new ReceiveStampUpdateAdapter(this, reminderDb_Impl);
        new DeleteByAlarmMaxStatement(reminderDb_Impl);
        new DeleteBySessionStatement(reminderDb_Impl);
        this.deleteByDauBeforeStatement = new DeleteByDauBeforeStatement(reminderDb_Impl);
        new DeleteByDauInStatement(reminderDb_Impl);
        new DeleteAllStatement(reminderDb_Impl);
    }

    /**
     * Reads up to limit rows through findByStatus, so the result is the same as findByType(limit)
     * for equal limits.
     */
    @Override
    public final List findByTypeAndKey(int limit, String key) {
        // If findByStatus throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls back.
        this.database.beginTransaction();
        try {
            List list = findByStatus(limit);
            this.database.setTransactionSuccessful();
            return list;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List findByType(int limit) {
        this.database.beginTransaction();
        try {
            List list = findByStatus(limit);
            this.database.setTransactionSuccessful();
            return list;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns up to limit rows in whatever order SQLite yields them, since the query has no ORDER
     * BY; a limit of 0 gives an empty list, and in SQLite a negative LIMIT means no upper bound.
     */
    @Override
    public final List findByStatus(int limit) {
        // One argument slot is reserved for the LIMIT value; the query object goes back to Room's
        // pool in the finally block.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM receive_stamp LIMIT ?", 1);
        query.bindLong(1, (long) limit);
        this.database.assertNotSuspendingTransaction();
        // The cursor is read directly, with no copy and no cancellation signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws if
            // any of the seven columns is absent.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "digression");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "contacted");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "copy");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            // Sizes the list to the cursor's row count so it does not grow while rows are added.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long alarmMax = cursor.getLong(columnIndexOrThrow);
                long digression = cursor.getLong(columnIndexOrThrow2);
                long dau = cursor.getLong(columnIndexOrThrow3);
                // The contacted integer is used as a list index: 0 gives ZeroLevel and 1 gives
                // OneLevel, while any other value makes get throw IndexOutOfBoundsException.
                int levelIndex = cursor.getInt(columnIndexOrThrow4);
                this.channelConverter.getClass();
                // copy, direction and app_session may be SQL NULL and are passed as null; the
                // three long columns are read with getLong and are not checked for NULL.
                arrayList.add(new ReceiveStamp(alarmMax, digression, dau, (Level) CollectionsKt.listOf(new Level[]{ZeroLevel.INSTANCE, OneLevel.INSTANCE}).get(levelIndex), cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6), cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7)));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query is released, on both normal return and
            // exception.
            cursor.close();
            query.release();
        }
    }

    /**
     * Deletes every row whose app_alarm_max equals an element of the list and returns the number
     * of rows removed. For example, [5, null, 9] builds "IN (?,?,?)" and binds 5, NULL and 9, and
     * the NULL slot matches no row.
     */
    @Override
    public final int deleteAll(List list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder sb = StringUtil.newStringBuilder();
        sb.append("DELETE FROM receive_stamp WHERE app_alarm_max IN (");
        // Appends one comma-separated placeholder per element, so the placeholder count always
        // equals list.size().
        StringUtil.appendPlaceholders(sb, list.size());
        sb.append(")");
        SupportSQLiteStatement statement = this.database.compileStatement(sb.toString());
        int index = 1;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Each element is cast to Long, so any other element type throws ClassCastException
            // before the transaction starts.
            Long id = (Long) it.next();
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id.longValue());
            }
            index++;
        }
        this.database.beginTransaction();
        try {
            // Only the execution runs in the transaction; the statement was compiled and bound
            // before beginTransaction.
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Looks up by exact app_alarm_max through a one-value IN list and returns null when no row
     * matches; if several rows match, only the first one the cursor returns is mapped.
     */
    @Override
    public final QueryResult findByKey(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM receive_stamp WHERE app_alarm_max IN (?)", 1);
        query.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "digression");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "contacted");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "copy");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            ReceiveStamp receiveStamp = null;
            // moveToFirst is false on an empty cursor, which leaves receiveStamp null.
            if (cursor.moveToFirst()) {
                long alarmMax = cursor.getLong(columnIndexOrThrow);
                long digression = cursor.getLong(columnIndexOrThrow2);
                long dau = cursor.getLong(columnIndexOrThrow3);
                int levelIndex = cursor.getInt(columnIndexOrThrow4);
                this.channelConverter.getClass();
                receiveStamp = new ReceiveStamp(alarmMax, digression, dau, (Level) CollectionsKt.listOf(new Level[]{ZeroLevel.INSTANCE, OneLevel.INSTANCE}).get(levelIndex), cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6), cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7));
            }
            return receiveStamp;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the row whose app_dau is nearest to appDau, or null if the table is empty. For
     * example, with app_dau values 100, 130 and 180 and appDau 150, the distances are 50, 20 and
     * 30, so the 130 row is chosen; the query does not fix which row wins a tie.
     */
    @Override
    public final ReceiveStamp findById(long appDau) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM receive_stamp ORDER BY ABS(app_dau - ?) ASC LIMIT 1", 1);
        query.bindLong(1, appDau);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "digression");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "app_dau");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "contacted");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "copy");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "app_session");
            ReceiveStamp receiveStamp = null;
            if (cursor.moveToFirst()) {
                long alarmMax = cursor.getLong(columnIndexOrThrow);
                long digression = cursor.getLong(columnIndexOrThrow2);
                long dau = cursor.getLong(columnIndexOrThrow3);
                int levelIndex = cursor.getInt(columnIndexOrThrow4);
                this.channelConverter.getClass();
                receiveStamp = new ReceiveStamp(alarmMax, digression, dau, (Level) CollectionsKt.listOf(new Level[]{ZeroLevel.INSTANCE, OneLevel.INSTANCE}).get(levelIndex), cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6), cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7));
            }
            return receiveStamp;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Runs the superclass lookup inside this DAO's transaction and casts the result, so a result
     * that is not a ReceiveStamp throws ClassCastException and the transaction rolls back.
     */
    @Override
    public final QueryResult findByNameAndType(String key, int limit) {
        this.database.beginTransaction();
        try {
            ReceiveStamp receiveStamp = (ReceiveStamp) super.findByNameAndType(key, limit);
            this.database.setTransactionSuccessful();
            return receiveStamp;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Only appDau is passed on, so the result is the nearest-app_dau row from findById, read
     * inside a transaction.
     */
    @Override
    public final QueryResult findByNameAndId(String key, long appDau) {
        this.database.beginTransaction();
        try {
            ReceiveStamp receiveStamp = findById(appDau);
            this.database.setTransactionSuccessful();
            return receiveStamp;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insert(QueryResult queryResult) {
        // The cast runs before the transaction begins, so a result that is not a ReceiveStamp
        // fails without touching the database.
        ReceiveStamp receiveStamp = (ReceiveStamp) queryResult;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long id = this.insertOrIgnoreAdapter.insertAndReturnId(receiveStamp);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same steps as insert, but the row goes through the replace adapter; the returned id is
     * whatever that adapter reports.
     */
    @Override
    public final long upsert(QueryResult queryResult) {
        ReceiveStamp receiveStamp = (ReceiveStamp) queryResult;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long id = this.insertOrReplaceAdapter.insertAndReturnId(receiveStamp);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int update(Interval interval) {
        // Casts from Interval through Object to ReceiveStamp, which throws ClassCastException at
        // run time when the argument is not a ReceiveStamp.
        ReceiveStamp receiveStamp = (ReceiveStamp) (Object) interval;
        int i;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The result is the count the update adapter returns; adding it to 0 leaves it
            // unchanged.
            i = 0 + this.updateAdapter.handle(receiveStamp);
            this.database.setTransactionSuccessful();
            return i;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Executes the pooled delete statement with appDau bound at position 1 and returns the number
     * of rows it changed.
     */
    @Override
    public final int countById(long appDau) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByDauBeforeStatement.acquire();
        statement.bindLong(1, appDau);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            // Released after endTransaction, inside finally, so the statement returns to its pool
            // even when execution throws.
            this.deleteByDauBeforeStatement.release(statement);
        }
    }

    @Override
    public final int deleteMany(ArrayList keys) {
        return 0;
    }

    @Override
    public final int deleteById(long stamp) {
        return 0;
    }

    /**
     * Inserts every element of the list through the shared adapter and returns the ids it yields;
     * all of the inserts run in one transaction, so an exception part-way rolls back the earlier
     * ones.
     */
    @Override
    public final List findByIds(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List ids = this.insertOrIgnoreAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return ids;
        } finally {
            this.database.endTransaction();
        }
    }
}
