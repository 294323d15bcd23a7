/*
 * Maps the SQLite table internal to InternalEntity objects through Room, overriding
 * QueryResolver's reads, writes and deletes. Writes use adapters and shared statements built once
 * in the constructor, or statements compiled per call when an id list sets the placeholder count,
 * and each runs in its own transaction that commits only if the call returns normally. Reads bind
 * parameters into a pooled RoomSQLiteQuery, map rows by column name, convert the emendation and
 * internal_link integers through static converter methods, and close the cursor and release the
 * query in finally. Every method except findByNameAndType first asserts that no suspending Room
 * transaction is active.
 */
package com.calldorado.lookup.internal.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.persistence.entity.InternalEntity;
import com.calldorado.lookup.labels.CategoryRegistry;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.labels.StatusResolver;
import com.calldorado.lookup.model.SizeKey;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.query.QueryResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds one set of adapters and statements, all tied to the database passed to the
 * constructor.
 */
public final class InternalEntryDao_Impl extends QueryResolver {
    /**
     * Used by every method for transactions, cursor queries and statement compilation.
     */
    public final RoomDatabase database;

    /**
     * Backs insert through insertAndReturnId and findByIds through insertAndReturnIdsList.
     */
    public final InternalInsertOrIgnoreAdapter insertAdapter;

    public final InternalInsertOrReplaceAdapter upsertAdapter;

    /**
     * Holds an InternalUpdateAdapter, whose handle count is what update returns.
     */
    public final InternalUpdateAdapter deleteAdapter;

    /**
     * Shared statement with one long parameter, acquired and released by countById.
     */
    public final DeleteInternalBeforeDau deleteByIdStatement;

    /**
     * Shared statement used by deleteById; its SQL deletes embedded rows whose app_dau is below
     * the bound value.
     */
    public final DeleteEmbeddedOldStatement deleteEmbeddedOldStatement;

    /**
     * Converters for the emendation and internal_link columns; the reads call their static
     * getCategory and getStatus methods.
     */
    public final CategoryRegistry statusConverter = new CategoryRegistry();
    public final StatusResolver categoryConverter = new StatusResolver();

    /**
     * Every adapter and statement is built from the same database, so all of them take part in its
     * transactions.
     */
    public InternalEntryDao_Impl(final ReminderDb_Impl database) {
        this.database = database;
        insertAdapter = new InternalInsertOrIgnoreAdapter(this, database);
        upsertAdapter = new InternalInsertOrReplaceAdapter(this, database);
        new InternalDeleteOrUpdateAdapter(database);
        deleteAdapter = new InternalUpdateAdapter(this, database);
        new DeleteInternalByAlarmMax(database);
        new DeleteInternalBySession(database);
        deleteByIdStatement = new DeleteInternalBeforeDau(database);
        new DeleteInternalByDauIn(database);
        new DeleteAllInternal(database);
        deleteEmbeddedOldStatement = new DeleteEmbeddedOldStatement(database);
    }

    /**
     * The Interval is cast to InternalEntity through Object, so any other Interval throws
     * ClassCastException before a transaction opens; the count from handle is the return value.
     */
    @Override
    public final int update(final Interval entry) {
        final InternalEntity entity = (InternalEntity) (Object) entry;
        // Room's guard that throws when called from a suspending transaction context, which this
        // blocking path cannot join.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            int i = deleteAdapter.handle(entity) + 0;
            // Marking success before returning lets endTransaction in finally commit; if handle
            // throws, this line is skipped and the transaction rolls back.
            database.setTransactionSuccessful();
            return i;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes one entity and returns the long that insertAndReturnId yields; the QueryResult must
     * be an InternalEntity or the cast throws.
     */
    @Override
    public final long insert(final QueryResult query_result) {
        final InternalEntity entity = (InternalEntity) query_result;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long l = insertAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return l;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same transaction shape as insert, but the write goes through upsertAdapter.
     */
    @Override
    public final long upsert(final QueryResult query_result) {
        final InternalEntity call_table = (InternalEntity) query_result;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long l = upsertAdapter.insertAndReturnId(call_table);
            database.setTransactionSuccessful();
            return l;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes rather than reads: the whole list goes to insertAdapter inside one transaction, so an
     * exception on any element rolls back the earlier ones too, and the id list the adapter
     * produces is returned.
     */
    @Override
    public final List findByIds(final List query_result) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            List list = insertAdapter.insertAndReturnIdsList(query_result);
            database.setTransactionSuccessful();
            return list;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns up to num rows whose embed is 0, highest app_dau first; num is the LIMIT. For
     * example, num 3 over non-embedded rows with app_dau 5, 9, 2, 7 gives the rows with 9, 7 and
     * 5. In SQLite a negative LIMIT means no limit, so num -1 returns every non-embedded row.
     */
    @Override
    public final List findByType(final int num) {
        final String sql_query = "SELECT * FROM internal WHERE embed = ? ORDER BY app_dau DESC LIMIT ?";
        // The query comes from Room's shared pool sized for two parameters; release in finally
        // returns it, and it must not be used after that.
        RoomSQLiteQuery room_sqlite_query = RoomSQLiteQuery.acquire(sql_query, 2);
        // The embed filter is fixed at 0, so embedded rows never come back from this method.
        room_sqlite_query.bindLong(1, 0);
        room_sqlite_query.bindLong(2, num);
        database.assertNotSuspendingTransaction();
        // Runs outside any explicit transaction; false means the cursor is not copied into memory
        // first, and null passes no cancellation signal.
        Cursor query = DBUtil.query(database, room_sqlite_query, false, null);
        try {
            // Columns are found by name, so their order in the table does not matter; a missing
            // column throws IllegalArgumentException before any row is read.
            int column_index = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int column_index_2 = CursorUtil.getColumnIndexOrThrow(query, "delivery_internal");
            int column_index_3 = CursorUtil.getColumnIndexOrThrow(query, "ellipsis");
            int column_index_4 = CursorUtil.getColumnIndexOrThrow(query, "email");
            int column_index_5 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int column_index_6 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int column_index_7 = CursorUtil.getColumnIndexOrThrow(query, "embed");
            int column_index_8 = CursorUtil.getColumnIndexOrThrow(query, "emendation");
            int column_index_9 = CursorUtil.getColumnIndexOrThrow(query, "internal_link");
            // getCount sizes the list to the number of result rows up front.
            ArrayList arraylist = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                final long item0 = query.getLong(column_index);
                String string2;
                // The three text columns keep SQL NULL as Java null; email and app_dau are read as
                // longs without that check, so a NULL there comes back as 0.
                if (query.isNull(column_index_2)) {
                    string2 = null;
                } else {
                    string2 = query.getString(column_index_2);
                }
                String string3;
                if (query.isNull(column_index_3)) {
                    string3 = null;
                } else {
                    string3 = query.getString(column_index_3);
                }
                final long item = query.getLong(column_index_4);
                final long l2 = query.getLong(column_index_5);
                String string4;
                if (query.isNull(column_index_6)) {
                    string4 = null;
                } else {
                    string4 = query.getString(column_index_6);
                }
                // Any nonzero embed maps to true, so a stored 2 also reads as true, while
                // deleteById's filter matches only embed = 1.
                final boolean z = query.getInt(column_index_7) != 0;
                final int item1 = query.getInt(column_index_8);
                statusConverter.getClass();
                // getCategory is static; the getClass call on the field above does not affect the
                // result, and internal_link is converted the same way by StatusResolver.getStatus.
                final SizeKey ordinal_base = CategoryRegistry.getCategory(item1);
                int item2 = query.getInt(column_index_9);
                categoryConverter.getClass();
                arraylist.add(
                        new InternalEntity(item0,
                                string2, string3, item, l2, string4,
                                z, ordinal_base, StatusResolver.getStatus(item2)
                        )
                );
            }
            return arraylist;
        } finally {
            // Cursor and query are freed even when mapping throws part way, in which case the
            // partly built list is discarded.
            query.close();
            room_sqlite_query.release();
        }
    }

    /**
     * Returns the num rows with the highest app_dau regardless of embed; num is only the LIMIT.
     * With app_dau 4, 8, 6 and num 2 the result holds the rows with 8 and 6. Row mapping matches
     * findByType.
     */
    @Override
    public final List findByStatus(final int num) {
        final String sql_query = "SELECT * FROM internal ORDER BY app_dau DESC LIMIT ?";
        RoomSQLiteQuery room_sqlite_query = RoomSQLiteQuery.acquire(sql_query, 1);
        room_sqlite_query.bindLong(1, num);
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, room_sqlite_query, false, null);
        try {
            int column_index = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int column_index_2 = CursorUtil.getColumnIndexOrThrow(query, "delivery_internal");
            int column_index_3 = CursorUtil.getColumnIndexOrThrow(query, "ellipsis");
            int column_index_4 = CursorUtil.getColumnIndexOrThrow(query, "email");
            int column_index_5 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int column_index_6 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int column_index_7 = CursorUtil.getColumnIndexOrThrow(query, "embed");
            int column_index_8 = CursorUtil.getColumnIndexOrThrow(query, "emendation");
            int column_index_9 = CursorUtil.getColumnIndexOrThrow(query, "internal_link");
            ArrayList arraylist = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                final long item0 = query.getLong(column_index);
                String string2;
                if (query.isNull(column_index_2)) {
                    string2 = null;
                } else {
                    string2 = query.getString(column_index_2);
                }
                String string3;
                if (query.isNull(column_index_3)) {
                    string3 = null;
                } else {
                    string3 = query.getString(column_index_3);
                }
                final long item = query.getLong(column_index_4);
                final long l2 = query.getLong(column_index_5);
                String string4;
                if (query.isNull(column_index_6)) {
                    string4 = null;
                } else {
                    string4 = query.getString(column_index_6);
                }
                final boolean z = query.getInt(column_index_7) != 0;
                final int item1 = query.getInt(column_index_8);
                statusConverter.getClass();
                final SizeKey ordinal_base = CategoryRegistry.getCategory(item1);
                int item2 = query.getInt(column_index_9);
                categoryConverter.getClass();
                arraylist.add(
                        new InternalEntity(item0,
                                string2, string3, item, l2, string4,
                                z, ordinal_base, StatusResolver.getStatus(item2)
                        )
                );
            }
            return arraylist;
        } finally {
            query.close();
            room_sqlite_query.release();
        }
    }

    /**
     * Filters on ellipsis equal to str and emendation equal to num, with the LIMIT bound to the
     * constant 1, so the list holds at most one row, the match with the highest app_dau.
     */
    @Override
    public final List findByTypeAndKey(final int num, final String str) {
        final String sql_query = "SELECT * FROM internal WHERE ellipsis = ? AND emendation = ? ORDER BY app_dau DESC LIMIT ?";
        RoomSQLiteQuery room_sqlite_query = RoomSQLiteQuery.acquire(sql_query, 3);
        // A null str binds NULL, and ellipsis = NULL is never true in SQL, so a null str always
        // yields an empty list.
        if (str == null) {
            room_sqlite_query.bindNull(1);
        } else {
            room_sqlite_query.bindString(1, str);
        }
        room_sqlite_query.bindLong(2, num);
        room_sqlite_query.bindLong(3, 1);
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, room_sqlite_query, false, null);
        try {
            int column_index = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int column_index_2 = CursorUtil.getColumnIndexOrThrow(query, "delivery_internal");
            int column_index_3 = CursorUtil.getColumnIndexOrThrow(query, "ellipsis");
            int column_index_4 = CursorUtil.getColumnIndexOrThrow(query, "email");
            int column_index_5 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int column_index_6 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int column_index_7 = CursorUtil.getColumnIndexOrThrow(query, "embed");
            int column_index_8 = CursorUtil.getColumnIndexOrThrow(query, "emendation");
            int column_index_9 = CursorUtil.getColumnIndexOrThrow(query, "internal_link");
            ArrayList arraylist = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                final long item0 = query.getLong(column_index);
                String string2;
                if (query.isNull(column_index_2)) {
                    string2 = null;
                } else {
                    string2 = query.getString(column_index_2);
                }
                String string3;
                if (query.isNull(column_index_3)) {
                    string3 = null;
                } else {
                    string3 = query.getString(column_index_3);
                }
                final long item = query.getLong(column_index_4);
                final long l2 = query.getLong(column_index_5);
                String string4;
                if (query.isNull(column_index_6)) {
                    string4 = null;
                } else {
                    string4 = query.getString(column_index_6);
                }
                final boolean z = query.getInt(column_index_7) != 0;
                final int item1 = query.getInt(column_index_8);
                statusConverter.getClass();
                final SizeKey ordinal_base = CategoryRegistry.getCategory(item1);
                int item2 = query.getInt(column_index_9);
                categoryConverter.getClass();
                arraylist.add(
                        new InternalEntity(item0, string2,
                                string3, item, l2, string4,
                                z, ordinal_base,
                                StatusResolver.getStatus(item2)
                        )
                );
            }
            return arraylist;
        } finally {
            query.close();
            room_sqlite_query.release();
        }
    }

    /**
     * Runs the shared deleteByIdStatement with j as its only parameter inside one transaction and
     * returns the changed-row count from executeUpdateDelete.
     */
    @Override
    public final int countById(final long j) {
        database.assertNotSuspendingTransaction();
        // The statement is handed out for reuse; release in finally gives it back after
        // endTransaction, even when execution throws.
        SupportSQLiteStatement support_sqlite_statement = deleteByIdStatement.acquire();
        support_sqlite_statement.bindLong(1, j);
        database.beginTransaction();
        try {
            final int affected_rows = support_sqlite_statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return affected_rows;
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(support_sqlite_statement);
        }
    }

    /**
     * Deletes every row with embed = 1 and app_dau strictly below j and returns how many went.
     * With j = 100, embedded rows at app_dau 99 and 50 go, while one at 100 and every non-embedded
     * row stay.
     */
    @Override
    public final int deleteById(final long j) {
        database.assertNotSuspendingTransaction();
        // Same acquire, bind, transaction and release order as countById, using
        // deleteEmbeddedOldStatement.
        SupportSQLiteStatement support_sqlite_statement = deleteEmbeddedOldStatement.acquire();
        support_sqlite_statement.bindLong(1, j);
        database.beginTransaction();
        try {
            final int affected_rows = support_sqlite_statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return affected_rows;
        } finally {
            database.endTransaction();
            deleteEmbeddedOldStatement.release(support_sqlite_statement);
        }
    }

    // Returns the row whose email value lies closest to the given one.
    @Override
    public final QueryResult findById(final long j) {
        // Stays null, and is returned as null, when the table has no rows.
        InternalEntity call_table = null;
        // With emails 10 and 40 and j = 30 the distances are 20 and 10, so the 40 row wins; equal
        // distances, as for j = 25, leave the choice to SQLite. A row with NULL email gets a NULL
        // distance, which SQLite sorts ahead of numbers in ascending order.
        final String sql_query = "SELECT * FROM internal ORDER BY ABS(email - ?) ASC LIMIT 1";
        RoomSQLiteQuery room_sqlite_query = RoomSQLiteQuery.acquire(sql_query, 1);
        room_sqlite_query.bindLong(1, j);
        database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(database, room_sqlite_query, false, null);
        try {
            int column_index = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int column_index_2 = CursorUtil.getColumnIndexOrThrow(query, "delivery_internal");
            int column_index_3 = CursorUtil.getColumnIndexOrThrow(query, "ellipsis");
            int column_index_4 = CursorUtil.getColumnIndexOrThrow(query, "email");
            int column_index_5 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int column_index_6 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int column_index_7 = CursorUtil.getColumnIndexOrThrow(query, "embed");
            int column_index_8 = CursorUtil.getColumnIndexOrThrow(query, "emendation");
            int column_index_9 = CursorUtil.getColumnIndexOrThrow(query, "internal_link");
            // moveToFirst is false for an empty result, which skips the mapping; only one row is
            // read, matching LIMIT 1.
            if (query.moveToFirst()) {
                final long item0 = query.getLong(column_index);
                String string2;
                if (query.isNull(column_index_2)) {
                    string2 = null;
                } else {
                    string2 = query.getString(column_index_2);
                }
                String string3;
                if (query.isNull(column_index_3)) {
                    string3 = null;
                } else {
                    string3 = query.getString(column_index_3);
                }
                final long item = query.getLong(column_index_4);
                final long l2 = query.getLong(column_index_5);
                String string4;
                if (query.isNull(column_index_6)) {
                    string4 = null;
                } else {
                    string4 = query.getString(column_index_6);
                }
                final boolean z = query.getInt(column_index_7) != 0;
                int item1 = query.getInt(column_index_8);
                statusConverter.getClass();
                final SizeKey ordinal_base = CategoryRegistry.getCategory(item1);
                int item2 = query.getInt(column_index_9);
                categoryConverter.getClass();
                call_table = new InternalEntity(
                        item0, string2, string3, item,
                        l2, string4, z,
                        ordinal_base,
                        StatusResolver.getStatus(item2)
                );
            }
            return call_table;
        } finally {
            query.close();
            room_sqlite_query.release();
        }
    }

    /**
     * IN with a single placeholder acts as equality, so this reads the row whose app_alarm_max
     * equals j. Returns null when none matches; if several match, only the first the cursor
     * returns is mapped.
     */
    @Override
    public final QueryResult findByKey(final long j) {
        InternalEntity call_table = null;
        final String sql_query = "SELECT * FROM internal WHERE app_alarm_max IN (?)";
        RoomSQLiteQuery room_sqlite_query = RoomSQLiteQuery.acquire(sql_query, 1);
        room_sqlite_query.bindLong(1, j);
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, room_sqlite_query, false, null);
        try {
            int column_index = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int column_index_2 = CursorUtil.getColumnIndexOrThrow(query, "delivery_internal");
            int column_index_3 = CursorUtil.getColumnIndexOrThrow(query, "ellipsis");
            int column_index_4 = CursorUtil.getColumnIndexOrThrow(query, "email");
            int column_index_5 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int column_index_6 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int column_index_7 = CursorUtil.getColumnIndexOrThrow(query, "embed");
            int column_index_8 = CursorUtil.getColumnIndexOrThrow(query, "emendation");
            int column_index_9 = CursorUtil.getColumnIndexOrThrow(query, "internal_link");
            if (query.moveToFirst()) {
                long item0 = query.getLong(column_index);
                String string2;
                if (query.isNull(column_index_2)) {
                    string2 = null;
                } else {
                    string2 = query.getString(column_index_2);
                }
                String string3;
                if (query.isNull(column_index_3)) {
                    string3 = null;
                } else {
                    string3 = query.getString(column_index_3);
                }
                final long item = query.getLong(column_index_4);
                final long l2 = query.getLong(column_index_5);
                String string4;
                if (query.isNull(column_index_6)) {
                    string4 = null;
                } else {
                    string4 = query.getString(column_index_6);
                }
                final boolean z = query.getInt(column_index_7) != 0;
                int item1 = query.getInt(column_index_8);
                statusConverter.getClass();
                final SizeKey ordinal_base = CategoryRegistry.getCategory(item1);
                int item2 = query.getInt(column_index_9);
                categoryConverter.getClass();
                call_table = new InternalEntity(
                        item0, string2, string3, item, l2, string4,
                        z, ordinal_base,
                        StatusResolver.getStatus(item2));
            }
            return call_table;
        } finally {
            query.close();
            room_sqlite_query.release();
        }
    }

    /**
     * Like findById but only among rows whose ellipsis equals str; for a null str that filter
     * matches nothing, so the result is null.
     */
    @Override
    public final QueryResult findByNameAndId(final String str, final long j) {
        InternalEntity call_table = null;
        final String sql_query = "SELECT * FROM internal WHERE ellipsis = ? ORDER BY ABS(email - ?) ASC LIMIT 1";
        RoomSQLiteQuery room_sqlite_query = RoomSQLiteQuery.acquire(sql_query, 2);
        if (str == null) {
            room_sqlite_query.bindNull(1);
        } else {
            room_sqlite_query.bindString(1, str);
        }
        room_sqlite_query.bindLong(2, j);
        database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(database, room_sqlite_query, false, null);
        try {
            int column_index = CursorUtil.getColumnIndexOrThrow(query, "app_alarm_max");
            int column_index_2 = CursorUtil.getColumnIndexOrThrow(query, "delivery_internal");
            int column_index_3 = CursorUtil.getColumnIndexOrThrow(query, "ellipsis");
            int column_index_4 = CursorUtil.getColumnIndexOrThrow(query, "email");
            int column_index_5 = CursorUtil.getColumnIndexOrThrow(query, "app_dau");
            int column_index_6 = CursorUtil.getColumnIndexOrThrow(query, "app_session");
            int column_index_7 = CursorUtil.getColumnIndexOrThrow(query, "embed");
            final int column_index_8 = CursorUtil.getColumnIndexOrThrow(query, "emendation");
            int column_index_9 = CursorUtil.getColumnIndexOrThrow(query, "internal_link");
            if (query.moveToFirst()) {
                final long item0 = query.getLong(column_index);
                String string2;
                if (query.isNull(column_index_2)) {
                    string2 = null;
                } else {
                    string2 = query.getString(column_index_2);
                }
                String string3;
                if (query.isNull(column_index_3)) {
                    string3 = null;
                } else {
                    string3 = query.getString(column_index_3);
                }
                final long item = query.getLong(column_index_4);
                final long l2 = query.getLong(column_index_5);
                String string4;
                if (query.isNull(column_index_6)) {
                    string4 = null;
                } else {
                    string4 = query.getString(column_index_6);
                }
                final boolean z = query.getInt(column_index_7) != 0;
                int item1 = query.getInt(column_index_8);
                statusConverter.getClass();
                final SizeKey ordinal_base = CategoryRegistry.getCategory(item1);
                int item2 = query.getInt(column_index_9);
                categoryConverter.getClass();
                call_table = new InternalEntity(
                        item0, string2,
                        string3, item, l2, string4,
                        z, ordinal_base,
                        StatusResolver.getStatus(item2)
                );
            }
            return call_table;
        } finally {
            query.close();
            room_sqlite_query.release();
        }
    }

    // Marks the rows with the given ids as embedded.
    @Override
    public final int deleteMany(final ArrayList list) {
        database.assertNotSuspendingTransaction();
        // The SQL is built per call because the IN list length follows list.size(); for [7, 9] the
        // text becomes UPDATE internal SET embed = ? WHERE app_alarm_max in (?,?).
        StringBuilder string_builder = StringUtil.newStringBuilder();
        string_builder.append("UPDATE internal SET embed = ");
        string_builder.append("?");
        string_builder.append(" WHERE app_alarm_max in (");
        StringUtil.appendPlaceholders(string_builder, list.size());
        string_builder.append(")");
        final String sql_query = string_builder.toString();
        // Compiled fresh on each call, since the text changes with the list length.
        SupportSQLiteStatement support_sqlite_statement = database.compileStatement(sql_query);
        // Parameter 1 is the new embed value, fixed at 1, so ids start at index 2; for [7, 9] the
        // bindings are 1, 7, 9.
        support_sqlite_statement.bindLong(1, 1);
        int i = 2;
        // Elements are cast to Long while binding, so any other element type throws
        // ClassCastException before the transaction opens.
        for (final Long item : (ArrayList<Long>) list) {
            // A null id binds NULL, which the IN list never matches, so it changes no row.
            if (item == null) {
                support_sqlite_statement.bindNull(i);
            } else {
                support_sqlite_statement.bindLong(i, item);
            }
            i++;
        }
        database.beginTransaction();
        try {
            // Counts every matched row, including ones whose embed was already 1.
            int affected_rows = support_sqlite_statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return affected_rows;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Wraps the inherited QueryResolver implementation in one transaction, so whatever database
     * work it does commits or rolls back together; its result must be an InternalEntity or null,
     * or the cast throws.
     */
    @Override
    public final QueryResult findByNameAndType(final String str, final int num) {
        InternalEntity call_table = null;
        database.beginTransaction();
        try {
            // The super call reaches the QueryResolver version; calling findByNameAndType without
            // super would recurse into this override.
            InternalEntity call_table_3 = (InternalEntity) super.findByNameAndType(str, num);
            database.setTransactionSuccessful();
            call_table = call_table_3;
            return (InternalEntity) call_table;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the rows whose app_alarm_max is in list and returns how many were removed; for [3,
     * 5] the SQL is DELETE FROM internal WHERE app_alarm_max IN (?,?) with 3 and 5 bound from
     * index 1.
     */
    @Override
    public final int deleteAll(final List list) {
        database.assertNotSuspendingTransaction();
        StringBuilder string_builder = StringUtil.newStringBuilder();
        string_builder.append("DELETE FROM internal WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(string_builder, list.size());
        string_builder.append(")");
        final String sql_query = string_builder.toString();
        SupportSQLiteStatement support_sqlite_statement = database.compileStatement(sql_query);
        int i = 1;
        // Each id takes one bound parameter, so list length is capped by SQLite's limit on
        // parameters per statement; null ids bind NULL and match nothing.
        for (final Long item : (List<Long>) list) {
            if (item == null) {
                support_sqlite_statement.bindNull(i);
            } else {
                support_sqlite_statement.bindLong(i, item);
            }
            i++;
        }
        // Binding finishes before the transaction opens, so a bad element throws without starting
        // one.
        database.beginTransaction();
        try {
            int affected_rows = support_sqlite_statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return affected_rows;
        } finally {
            database.endTransaction();
        }
    }
}
