/*
 * Reads and writes the original_sender table of the Room database given to the constructor,
 * mapping each row to a BatteryMetric. Every write follows one pattern: check that no suspending
 * transaction is open, begin a transaction, run an adapter or statement, mark success, and end the
 * transaction in finally so that a throw rolls it back. Every read binds a pooled RoomSQLiteQuery,
 * reads the cursor by column name, and closes the cursor and releases the query in finally. The
 * embed column links two methods: deleteMany sets it to 1, and findByType returns only rows that
 * are still 0.
 */
package com.calldorado.lookup.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.labels.CategoryRegistry;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.model.BatteryMetric;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.storage.base.OriginalSenderDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OriginalSenderDao_Impl extends OriginalSenderDao {
    /**
     * The database every method queries. Its transaction calls bracket each write, and it is the
     * same object handed to every adapter and statement.
     */
    public final RoomDatabase __db;
    /**
     * Turns the integer stored in the emendation column into the category value BatteryMetric
     * takes; every row-mapping method uses this one instance.
     */
    public final CategoryRegistry __listFloatConverter = new CategoryRegistry();
    /**
     * Used by insert for one row and by findByIds for a batch; both return the row ids it reports.
     */
    public final OriginalSenderInsertAdapter __originalSenderInsertAdapter;
    /**
     * A second insert adapter, used only by upsert.
     */
    public final OriginalSenderReplaceAdapter __originalSenderInsertionAdapterOfOriginalSender;
    /**
     * Used only by update; its handle call returns how many rows it changed.
     */
    public final OriginalSenderUpdateAdapter __originalSenderUpdateAdapter;
    /**
     * Shared statement that deleteById runs with one bound long.
     */
    public final DeleteEmbeddedOriginalSenderStatement __preparedStmtOfDeleteEmbedded;
    /**
     * Shared statement that countById runs with one bound long; its SQL is defined by
     * DeleteOriginalSenderByDauStatement.
     */
    public final DeleteOriginalSenderByDauStatement __preparedStmtOfDeleteOlderThan;

    /**
     * Builds every adapter and statement against the same database; the three adapters kept in
     * fields also receive this DAO.
     */
    public OriginalSenderDao_Impl(ReminderDb_Impl ReminderDb_Impl) {
        this.__db = ReminderDb_Impl;
        this.__originalSenderInsertAdapter = new OriginalSenderInsertAdapter(this, ReminderDb_Impl);
        this.__originalSenderInsertionAdapterOfOriginalSender = new OriginalSenderReplaceAdapter(this, ReminderDb_Impl);
        new OriginalSenderDeleteAdapter(ReminderDb_Impl);
        this.__originalSenderUpdateAdapter = new OriginalSenderUpdateAdapter(this, ReminderDb_Impl);
        new DeleteOriginalSenderByAlarmMaxStatement(ReminderDb_Impl);
        new DeleteOriginalSenderBySessionStatement(ReminderDb_Impl);
        this.__preparedStmtOfDeleteOlderThan = new DeleteOriginalSenderByDauStatement(ReminderDb_Impl);
        new DeleteOriginalSenderByDauListStatement(ReminderDb_Impl);
        new DeleteAllOriginalSenderStatement(ReminderDb_Impl);
        this.__preparedStmtOfDeleteEmbedded = new DeleteEmbeddedOriginalSenderStatement(ReminderDb_Impl);
    }

    @Override
    public final long insert(QueryResult QueryResult) {
        // The cast throws ClassCastException if the argument is any QueryResult other than a
        // BatteryMetric.
        BatteryMetric batteryMetric = (BatteryMetric) QueryResult;
        // Fails fast when called from inside a suspending Room transaction, where this blocking
        // call must not run.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__originalSenderInsertAdapter.insertAndReturnId(batteryMetric);
            // Without this mark, endTransaction in the finally block rolls back the insert instead
            // of committing it.
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    // Returns the row whose email value is closest to the given one.
    @Override
    public final QueryResult findById(long value) {
        BatteryMetric batteryMetric;
        // The second argument to acquire is the placeholder count and must match the number of ?
        // marks in the SQL.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM original_sender ORDER BY ABS(email - ?) ASC LIMIT 1", 1);
        acquire.bindLong(1, value);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // getColumnIndexOrThrow fails if the column is missing, so a renamed column surfaces
            // here rather than as wrong data.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "ellipsis");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "email");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "embed");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "emendation");
            if (query.moveToFirst()) {
                // The constructor takes app_alarm_max, ellipsis, email, app_dau, app_session,
                // embed, emendation in that order. ellipsis and app_session stay null when stored
                // as NULL, embed becomes true for any nonzero value, and emendation goes through
                // the converter.
                batteryMetric = new BatteryMetric(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0, this.__listFloatConverter.getCategory(query.getInt(columnIndexOrThrow7)));
            } else {
                batteryMetric = null;
            }
            return batteryMetric;
        } finally {
            // Both steps run even when mapping throws, so the cursor is closed and the query
            // object goes back to Room's pool for reuse.
            query.close();
            acquire.release();
        }
    }

    @Override
    public final QueryResult findByKey(long key) {
        BatteryMetric batteryMetric;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM original_sender WHERE app_alarm_max IN (?)", 1);
        acquire.bindLong(1, key);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "ellipsis");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "email");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "embed");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "emendation");
            if (query.moveToFirst()) {
                batteryMetric = new BatteryMetric(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0, this.__listFloatConverter.getCategory(query.getInt(columnIndexOrThrow7)));
            } else {
                batteryMetric = null;
            }
            return batteryMetric;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final QueryResult findByNameAndType(String name, int type) {
        BatteryMetric batteryMetric;
        this.__db.beginTransaction();
        try {
            batteryMetric = (BatteryMetric) super.findByNameAndType(name, type);
            this.__db.setTransactionSuccessful();
            return batteryMetric;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final QueryResult findByNameAndId(String name, long value) {
        BatteryMetric batteryMetric;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM original_sender WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1", 2);
        if (name == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, name);
        }
        acquire.bindLong(2, value);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "ellipsis");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "email");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "embed");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "emendation");
            if (query.moveToFirst()) {
                batteryMetric = new BatteryMetric(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0, this.__listFloatConverter.getCategory(query.getInt(columnIndexOrThrow7)));
            } else {
                batteryMetric = null;
            }
            return batteryMetric;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int update(Interval Interval) {
        BatteryMetric batteryMetric = (BatteryMetric) (Object) Interval;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            int handle = this.__originalSenderUpdateAdapter.handle(batteryMetric) + 0;
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final long upsert(QueryResult QueryResult) {
        BatteryMetric batteryMetric = (BatteryMetric) QueryResult;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__originalSenderInsertionAdapterOfOriginalSender.insertAndReturnId(batteryMetric);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final int countById(long value) {
        this.__db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, or a fresh one while the shared one is
        // in use; the release in finally returns it on every path.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteOlderThan.acquire();
        acquire.bindLong(1, value);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            // The release follows endTransaction, so the statement returns to reuse only after the
            // write has been committed or rolled back.
            this.__preparedStmtOfDeleteOlderThan.release(acquire);
        }
    }

    // Sets embed = 1 on every row whose app_alarm_max is in the list.
    @Override
    public final int deleteMany(ArrayList arrayList) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        newStringBuilder.append("UPDATE original_sender SET embed = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE app_alarm_max in (");
        StringUtil.appendPlaceholders(newStringBuilder, arrayList.size());
        newStringBuilder.append(")");
        // The statement is compiled on every call because its text depends on the list size, so it
        // is not pooled like the shared statements.
        androidx.sqlite.db.SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        // Index 1 holds the embed value, which is why the id loop starts at index 2.
        compileStatement.bindLong(1, 1);
        int index = 2;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Long id = (Long) it.next();
            if (id == null) {
                // A null id binds NULL, which IN never matches, so that entry changes no row.
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, id.longValue());
            }
            index++;
        }
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final int deleteAll(List list) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM original_sender WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        androidx.sqlite.db.SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        int index = 1;
        for (Long id : (List<Long>) list) {
            if (id == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, id.longValue());
            }
            index++;
        }
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final List findByTypeAndKey(int type, String key) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM original_sender WHERE ellipsis = ? AND emendation = ? ORDER BY app_dau DESC LIMIT ?", 3);
        // A null key binds NULL, which never equals ellipsis, so the list comes back empty.
        if (key == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, key);
        }
        acquire.bindLong(2, (long) type);
        acquire.bindLong(3, 1);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "ellipsis");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "email");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "embed");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "emendation");
            // The cursor count sizes the list up front; with no matching rows the result is an
            // empty list, never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new BatteryMetric(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0, this.__listFloatConverter.getCategory(query.getInt(columnIndexOrThrow7))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List findByType(int limit) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM original_sender WHERE embed = ? ORDER BY app_dau DESC LIMIT ?", 2);
        // Binding 0 at index 1 and the limit at index 2 follows the placeholder order in the SQL.
        acquire.bindLong(1, 0);
        acquire.bindLong(2, (long) limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "ellipsis");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "email");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "embed");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "emendation");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new BatteryMetric(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0, this.__listFloatConverter.getCategory(query.getInt(columnIndexOrThrow7))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int deleteById(long id) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteEmbedded.acquire();
        acquire.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteEmbedded.release(acquire);
        }
    }

    @Override
    public final List findByStatus(int limit) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM original_sender ORDER BY app_dau DESC LIMIT ?", 1);
        acquire.bindLong(1, (long) limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "ellipsis");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "email");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "embed");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "emendation");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new BatteryMetric(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0, this.__listFloatConverter.getCategory(query.getInt(columnIndexOrThrow7))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List findByIds(List list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            List insertAndReturnIdsList = this.__originalSenderInsertAdapter.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }
}
