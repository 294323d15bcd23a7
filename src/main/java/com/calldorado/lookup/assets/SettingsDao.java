/*
 * Reads and writes rows of the settings table through Room, mapping each row to a CacheEntry to
 * implement the QueryResolver operations. Writes go through adapters and prepared statements that
 * the constructor builds once and keeps in fields. Each write runs in its own transaction on the
 * shared database and is committed only if the statement finishes without throwing. Reads bind
 * their arguments to an acquired RoomSQLiteQuery, look up the thirteen column indexes by name,
 * build one CacheEntry per row, and release the cursor and query in finally blocks. A few methods
 * issue no SQL of their own and instead wrap another method of this class or of the superclass in
 * a transaction.
 */
package com.calldorado.lookup.assets;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.lookup.ReminderDb_Impl;
import com.calldorado.lookup.cache4.CacheEntry;
import com.calldorado.lookup.c.session.Interval;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.query.QueryResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Each single-entity write method casts its argument to CacheEntry, so passing any other
 * QueryResult or Interval fails with ClassCastException before the database is touched.
 */
public final class SettingsDao extends QueryResolver {
    /**
     * Every query, statement and transaction in this class runs against this one database.
     */
    public final RoomDatabase __db;
    /**
     * Used by insert for a single entity and by findByIds for a whole list, in both cases inside a
     * transaction opened by the caller method.
     */
    public final SettingInsertAdapter __insertAdapterOfSettingEntity;
    /**
     * Used only by upsert; the conflict handling it applies is defined by the SQL of
     * SettingUpsertAdapter, not by this class.
     */
    public final SettingUpsertAdapter _upsertAdapter;
    /**
     * Holds a SettingDeleteAdapter; update passes its entity to handle and returns the int that
     * comes back.
     */
    public final SettingDeleteAdapter __updateAdapterOfSettingEntity;
    /**
     * Shared prepared statement that countById acquires, binds with the id at index 1 and
     * releases; every acquire must be paired with a release so the statement can be reused.
     */
    public final SettingEmbedStatement __preparedStmtOfDeleteMany;
    /**
     * Shared prepared statement that deleteById binds with the id at index 1; like the one above,
     * it is acquired and released around each call.
     */
    public final SettingDeleteByIdStatement __preparedStmtOfDeleteById;

    /**
     * The adapters and statements kept in fields are bound to the given database here and reused
     * on every later call.
     */
    public SettingsDao(ReminderDb_Impl database) {
        __db = database;
        __insertAdapterOfSettingEntity = new SettingInsertAdapter(database);
        _upsertAdapter = new SettingUpsertAdapter(database);
        new SettingUpdateAdapter(database);
        __updateAdapterOfSettingEntity = new SettingDeleteAdapter(database);
        new SettingQueryAdapter(database);
        new SettingRemovalAdapter(database);
        __preparedStmtOfDeleteMany = new SettingEmbedStatement(database);
        new SettingCountStatement(database);
        new SettingResetStatement(database);
        __preparedStmtOfDeleteById = new SettingDeleteByIdStatement(database);
    }

    @Override
    public final long insert(QueryResult entity) {
        // Room's check that no suspending (coroutine) transaction is open on this thread, so this
        // blocking call cannot interleave with one.
        __db.assertNotSuspendingTransaction();
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
        // the finally block rolls the insert back.
        __db.beginTransaction();
        try {
            // Returns the row id produced by the insert adapter.
            long _result = __insertAdapterOfSettingEntity.insertAndReturnId(((CacheEntry) entity));
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both paths: commits when the transaction was marked successful, otherwise
            // rolls back and lets the exception propagate.
            __db.endTransaction();
        }
    }

    @Override
    public final int update(Interval entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The cast goes through Object because Interval and CacheEntry are unrelated at
            // compile time; at run time the entity must really be a CacheEntry. The 0 plus the
            // single count is the total over one entity.
            int _total = 0 + (__updateAdapterOfSettingEntity.handle((CacheEntry) (Object) entity));
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final long upsert(QueryResult entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Same transaction pattern as insert; only the adapter differs, so the row id comes
            // from SettingUpsertAdapter.
            long _result = _upsertAdapter.insertAndReturnId(((CacheEntry) entity));
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // The arguments are not used; this returns at most one setting.
    @Override
    public final List<QueryResult> findByTypeAndKey(int type, String key) {
        // The literal 1 passed to findByStatus is the SQL row limit, and the read runs inside this
        // transaction.
        __db.beginTransaction();
        try {
            List<QueryResult> entityResults = findByStatus(1);
            __db.setTransactionSuccessful();
            return entityResults;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final QueryResult findByKey(long key) {
        // Matches the single key against app_alarm_max; the IN list has exactly one placeholder,
        // so this behaves like an equality test.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE app_alarm_max IN (?)", 1);
        // i carries the embed flag for the one row read: it starts at 1, is cleared to 0 when the
        // embed column is 0, and is passed on as i != 0.
        int i = 1;
        _statement.bindLong(1, key);
        __db.assertNotSuspendingTransaction();
        // The database is queried directly with no cancellation signal; the cursor must be closed
        // in the finally block below.
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved by column name, so column order in the table does not matter; a
            // missing column throws IllegalArgumentException before any row is read.
            int _cursorIndexOfS1 = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfS2 = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfS3 = CursorUtil.getColumnIndexOrThrow(_cursor, "amendment");
            int _cursorIndexOfS4 = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
            int _cursorIndexOfS5 = CursorUtil.getColumnIndexOrThrow(_cursor, "authors_proof");
            int _cursorIndexOfS6 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            int _cursorIndexOfS7 = CursorUtil.getColumnIndexOrThrow(_cursor, "inputfile");
            int _cursorIndexOfS8 = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            int _cursorIndexOfS9 = CursorUtil.getColumnIndexOrThrow(_cursor, "download");
            int _cursorIndexOfS10 = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
            int _cursorIndexOfS11 = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
            int _cursorIndexOfS12 = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfS13 = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            QueryResult _result = null;
            // Only the first matching row is read; with no match the method returns null.
            if (_cursor.moveToFirst()) {
                long _tmpS1 = _cursor.getLong(_cursorIndexOfS1);
                long _tmpS2 = _cursor.getLong(_cursorIndexOfS2);
                // Nullable columns are checked with isNull first so SQL NULL becomes Java null
                // rather than a default value.
                String _tmpS3 = _cursor.isNull(_cursorIndexOfS3) ? null : _cursor.getString(_cursorIndexOfS3);
                String _tmpS4 = _cursor.isNull(_cursorIndexOfS4) ? null : _cursor.getString(_cursorIndexOfS4);
                Integer _tmpS5 = _cursor.isNull(_cursorIndexOfS5) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfS5));
                String _tmpS6 = _cursor.isNull(_cursorIndexOfS6) ? null : _cursor.getString(_cursorIndexOfS6);
                Long _tmpS7 = _cursor.isNull(_cursorIndexOfS7) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfS7));
                // Columns read as primitives without an isNull check; on Android's SQLite cursor a
                // NULL there reads as 0.
                long _tmpS8 = _cursor.getLong(_cursorIndexOfS8);
                long _tmpS9 = _cursor.getLong(_cursorIndexOfS9);
                // Any non-zero stored integer maps to true, not only 1.
                boolean _tmpS10 = _cursor.getInt(_cursorIndexOfS10) != 0;
                String _tmpS11 = _cursor.isNull(_cursorIndexOfS11) ? null : _cursor.getString(_cursorIndexOfS11);
                // Example: a stored embed of 0 sets i to 0, giving false; a stored 1 or 5 leaves i
                // at 1, giving true.
                if (_cursor.getInt(_cursorIndexOfS12) == 0) {
                    i = 0;
                }
                String _tmpS13 = _cursor.isNull(_cursorIndexOfS13) ? null : _cursor.getString(_cursorIndexOfS13);
                _result = new CacheEntry(_tmpS1, _tmpS2, _tmpS3, _tmpS4, _tmpS5, _tmpS6, _tmpS7, _tmpS8, _tmpS9, _tmpS10, _tmpS11, i != 0, _tmpS13);
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the query returns the RoomSQLiteQuery to
            // Room's shared pool; both run even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the setting whose download value is closest to the given one.
    @Override
    public final CacheEntry findById(long key) {
        // Example: with download values 10, 25 and 40 and key 30, the distances are 20, 5 and 10,
        // so the row with 25 is returned. When two rows are equally close, the query does not fix
        // which one comes first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM settings ORDER BY ABS(download - ?) ASC LIMIT 1", 1);
        // Same embed-flag handling through i as in findByKey.
        int i = 1;
        _statement.bindLong(1, key);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int _cursorIndexOfS1 = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfS2 = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfS3 = CursorUtil.getColumnIndexOrThrow(_cursor, "amendment");
            int _cursorIndexOfS4 = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
            int _cursorIndexOfS5 = CursorUtil.getColumnIndexOrThrow(_cursor, "authors_proof");
            int _cursorIndexOfS6 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            int _cursorIndexOfS7 = CursorUtil.getColumnIndexOrThrow(_cursor, "inputfile");
            int _cursorIndexOfS8 = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            int _cursorIndexOfS9 = CursorUtil.getColumnIndexOrThrow(_cursor, "download");
            int _cursorIndexOfS10 = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
            int _cursorIndexOfS11 = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
            int _cursorIndexOfS12 = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfS13 = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            CacheEntry _result = null;
            // With an empty table this returns null.
            if (_cursor.moveToFirst()) {
                long _tmpS1 = _cursor.getLong(_cursorIndexOfS1);
                long _tmpS2 = _cursor.getLong(_cursorIndexOfS2);
                String _tmpS3 = _cursor.isNull(_cursorIndexOfS3) ? null : _cursor.getString(_cursorIndexOfS3);
                String _tmpS4 = _cursor.isNull(_cursorIndexOfS4) ? null : _cursor.getString(_cursorIndexOfS4);
                Integer _tmpS5 = _cursor.isNull(_cursorIndexOfS5) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfS5));
                String _tmpS6 = _cursor.isNull(_cursorIndexOfS6) ? null : _cursor.getString(_cursorIndexOfS6);
                Long _tmpS7 = _cursor.isNull(_cursorIndexOfS7) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfS7));
                long _tmpS8 = _cursor.getLong(_cursorIndexOfS8);
                long _tmpS9 = _cursor.getLong(_cursorIndexOfS9);
                boolean _tmpS10 = _cursor.getInt(_cursorIndexOfS10) != 0;
                String _tmpS11 = _cursor.isNull(_cursorIndexOfS11) ? null : _cursor.getString(_cursorIndexOfS11);
                if (_cursor.getInt(_cursorIndexOfS12) == 0) {
                    i = 0;
                }
                String _tmpS13 = _cursor.isNull(_cursorIndexOfS13) ? null : _cursor.getString(_cursorIndexOfS13);
                _result = new CacheEntry(_tmpS1, _tmpS2, _tmpS3, _tmpS4, _tmpS5, _tmpS6, _tmpS7, _tmpS8, _tmpS9, _tmpS10, _tmpS11, i != 0, _tmpS13);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final QueryResult findByNameAndType(String name, int type) {
        __db.beginTransaction();
        try {
            // The superclass result is cast to CacheEntry inside the transaction; a non-null
            // result of another type throws ClassCastException and the transaction is rolled back.
            CacheEntry queryResult = (CacheEntry) super.findByNameAndType(name, type);
            __db.setTransactionSuccessful();
            return queryResult;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final QueryResult findByNameAndId(String name, long id) {
        __db.beginTransaction();
        try {
            // name is not read here; id goes to findById, so the returned row is the one whose
            // download is nearest to id rather than one keyed by id.
            CacheEntry intervalEntity = findById(id);
            __db.setTransactionSuccessful();
            return intervalEntity;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final int deleteById(long id) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction starts, and released in
        // finally so it returns to the shared pool even when execution fails.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
            // Returns the number of rows the prepared statement changed.
            int _total = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    // Sets embed to 1 for the settings with the given ids.
    @Override
    public final int deleteMany(ArrayList ids) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Placeholder 1 is the value for embed, so the ids are bound from index 2 onward.
        _stringBuilder.append("UPDATE settings SET embed = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE app_alarm_max in (");
        // One placeholder per list element. Example: ids [5, null, 7] give UPDATE settings SET
        // embed = ? WHERE app_alarm_max in (?,?,?), binding 1 to index 1 and then 5, NULL and 7 to
        // indexes 2 to 4.
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // The embed value is always bound as 1; the caller cannot choose it.
        _stmt.bindLong(1, 1);
        int _argIndex = 2;
        for (Long _item : (List<Long>) ids) {
            // A null element is bound as SQL NULL, which equals no row in an IN list, so it
            // matches nothing. An empty list yields an empty IN list, which SQLite accepts and
            // which matches no rows, so the result is 0.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        // The SQL is compiled and bound before the transaction opens; only the execution is inside
        // it.
        __db.beginTransaction();
        try {
            // Returns how many settings rows were updated, not how many ids were passed in.
            int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final int deleteAll(List ids) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Same list binding as deleteMany, but ids start at placeholder 1 because there is no SET
        // value. Example: [3, 4] binds 3 and 4 to indexes 1 and 2 and deletes at most two rows.
        _stringBuilder.append("DELETE FROM settings WHERE app_alarm_max IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : (List<Long>) ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item.longValue());
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            // The count of deleted rows; ids that match no row add nothing to it.
            int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public final List<QueryResult> findByType(int type) {
        // type is used as the row limit: only rows with embed 0 are returned, with the highest
        // download first. Example: type 3 returns at most three such rows. A negative limit means
        // no limit in SQLite.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM settings WHERE embed = ? ORDER BY download DESC LIMIT ?", 2);
        // The embed filter value is always bound as 0, so rows with embed set are never returned
        // here.
        _statement.bindLong(1, 0);
        _statement.bindLong(2, (long) type);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int _cursorIndexOfS1 = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfS2 = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfS3 = CursorUtil.getColumnIndexOrThrow(_cursor, "amendment");
            int _cursorIndexOfS4 = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
            int _cursorIndexOfS5 = CursorUtil.getColumnIndexOrThrow(_cursor, "authors_proof");
            int _cursorIndexOfS6 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            int _cursorIndexOfS7 = CursorUtil.getColumnIndexOrThrow(_cursor, "inputfile");
            int _cursorIndexOfS8 = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            int _cursorIndexOfS9 = CursorUtil.getColumnIndexOrThrow(_cursor, "download");
            int _cursorIndexOfS10 = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
            int _cursorIndexOfS11 = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
            int _cursorIndexOfS12 = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfS13 = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            // The list is pre-sized to the cursor's row count, and an empty result gives an empty
            // list rather than null.
            List<QueryResult> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpS1 = _cursor.getLong(_cursorIndexOfS1);
                long _tmpS2 = _cursor.getLong(_cursorIndexOfS2);
                String _tmpS3 = _cursor.isNull(_cursorIndexOfS3) ? null : _cursor.getString(_cursorIndexOfS3);
                String _tmpS4 = _cursor.isNull(_cursorIndexOfS4) ? null : _cursor.getString(_cursorIndexOfS4);
                Integer _tmpS5 = _cursor.isNull(_cursorIndexOfS5) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfS5));
                String _tmpS6 = _cursor.isNull(_cursorIndexOfS6) ? null : _cursor.getString(_cursorIndexOfS6);
                Long _tmpS7 = _cursor.isNull(_cursorIndexOfS7) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfS7));
                long _tmpS8 = _cursor.getLong(_cursorIndexOfS8);
                long _tmpS9 = _cursor.getLong(_cursorIndexOfS9);
                boolean _tmpS10 = _cursor.getInt(_cursorIndexOfS10) != 0;
                String _tmpS11 = _cursor.isNull(_cursorIndexOfS11) ? null : _cursor.getString(_cursorIndexOfS11);
                // Unlike the single-row readers, this reads embed directly into a boolean, with
                // the same non-zero rule.
                boolean _tmpS12 = _cursor.getInt(_cursorIndexOfS12) != 0;
                String _tmpS13 = _cursor.isNull(_cursorIndexOfS13) ? null : _cursor.getString(_cursorIndexOfS13);
                _result.add(new CacheEntry(_tmpS1, _tmpS2, _tmpS3, _tmpS4, _tmpS5, _tmpS6, _tmpS7, _tmpS8, _tmpS9, _tmpS10, _tmpS11, _tmpS12, _tmpS13));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final int countById(long id) {
        __db.assertNotSuspendingTransaction();
        // Despite its name, this executes the shared statement as an update or delete and returns
        // the changed-row count; the SQL it runs is defined in SettingEmbedStatement.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteMany.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
            // The number of rows changed by the statement for this id.
            int executeUpdateDelete = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            __db.endTransaction();
            this.__preparedStmtOfDeleteMany.release(_stmt);
        }
    }

    @Override
    public final List<QueryResult> findByStatus(int limit) {
        // No ORDER BY, so which rows fill the limit is not fixed by the query. A negative limit
        // returns every row in SQLite.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM settings LIMIT ?", 1);
        _statement.bindLong(1, (long) limit);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int _cursorIndexOfS1 = CursorUtil.getColumnIndexOrThrow(_cursor, "app_alarm_max");
            int _cursorIndexOfS2 = CursorUtil.getColumnIndexOrThrow(_cursor, "app_dau");
            int _cursorIndexOfS3 = CursorUtil.getColumnIndexOrThrow(_cursor, "amendment");
            int _cursorIndexOfS4 = CursorUtil.getColumnIndexOrThrow(_cursor, "authors");
            int _cursorIndexOfS5 = CursorUtil.getColumnIndexOrThrow(_cursor, "authors_proof");
            int _cursorIndexOfS6 = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            int _cursorIndexOfS7 = CursorUtil.getColumnIndexOrThrow(_cursor, "inputfile");
            int _cursorIndexOfS8 = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
            int _cursorIndexOfS9 = CursorUtil.getColumnIndexOrThrow(_cursor, "download");
            int _cursorIndexOfS10 = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
            int _cursorIndexOfS11 = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
            int _cursorIndexOfS12 = CursorUtil.getColumnIndexOrThrow(_cursor, "embed");
            int _cursorIndexOfS13 = CursorUtil.getColumnIndexOrThrow(_cursor, "app_session");
            // Rows are mapped in cursor order, each becoming a new CacheEntry with all thirteen
            // columns.
            List<QueryResult> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpS1 = _cursor.getLong(_cursorIndexOfS1);
                long _tmpS2 = _cursor.getLong(_cursorIndexOfS2);
                String _tmpS3 = _cursor.isNull(_cursorIndexOfS3) ? null : _cursor.getString(_cursorIndexOfS3);
                String _tmpS4 = _cursor.isNull(_cursorIndexOfS4) ? null : _cursor.getString(_cursorIndexOfS4);
                Integer _tmpS5 = _cursor.isNull(_cursorIndexOfS5) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfS5));
                String _tmpS6 = _cursor.isNull(_cursorIndexOfS6) ? null : _cursor.getString(_cursorIndexOfS6);
                Long _tmpS7 = _cursor.isNull(_cursorIndexOfS7) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfS7));
                long _tmpS8 = _cursor.getLong(_cursorIndexOfS8);
                long _tmpS9 = _cursor.getLong(_cursorIndexOfS9);
                boolean _tmpS10 = _cursor.getInt(_cursorIndexOfS10) != 0;
                String _tmpS11 = _cursor.isNull(_cursorIndexOfS11) ? null : _cursor.getString(_cursorIndexOfS11);
                boolean _tmpS12 = _cursor.getInt(_cursorIndexOfS12) != 0;
                String _tmpS13 = _cursor.isNull(_cursorIndexOfS13) ? null : _cursor.getString(_cursorIndexOfS13);
                _result.add(new CacheEntry(_tmpS1, _tmpS2, _tmpS3, _tmpS4, _tmpS5, _tmpS6, _tmpS7, _tmpS8, _tmpS9, _tmpS10, _tmpS11, _tmpS12, _tmpS13));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Inserts all given settings and returns their row ids.
    @Override
    public final List findByIds(List ids) {
        // The ids parameter holds the entities to insert, not keys to look up.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows are inserted in one transaction: if any insert throws, the rows already
            // inserted by this call are rolled back and no list is returned.
            List list = this.__insertAdapterOfSettingEntity.insertAndReturnIdsList(ids);
            __db.setTransactionSuccessful();
            return list;
        } finally {
            __db.endTransaction();
        }
    }
}
