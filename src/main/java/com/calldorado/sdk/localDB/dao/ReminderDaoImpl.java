/*
 * Stores reminder rows in the Room-managed `reminders` table and reads them back, using adapters
 * and shared statements built once in the constructor and reused by later calls. Each write runs
 * in its own transaction that commits only after setTransactionSuccessful, so a thrown exception
 * leaves the table unchanged. The newest reminder is read back by time, and rows can be pruned by
 * a time cutoff or removed entirely. Each database method first asserts it is not inside a
 * suspending Room transaction, so these blocking calls must stay off that path.
 */
package com.calldorado.sdk.localDB.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.sdk.localDB.model.RemindersModel;

import java.util.Collections;
import java.util.List;

public final class ReminderDaoImpl implements CallStatsDao {
    /**
     * Shared by every adapter and statement below; it runs the queries and owns the transactions
     * that wrap each write.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    private final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Handed out with acquire and returned with release in a finally block, so a later call can
     * reuse the same compiled statement.
     */
    private final SharedSQLiteStatement deleteOlderStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Only builds the adapter and statement objects; their SQL is compiled when a statement is
     * first acquired.
     */
    public ReminderDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<RemindersModel>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL so the database picks the key for a new
                // reminder, and OR IGNORE skips a conflicting row without raising an error, so the
                // call can succeed without storing anything.
                return "INSERT OR IGNORE INTO `reminders` (`time`,`text`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RemindersModel value) {
                // Parameter order must match the column list: time first, then text, then id.
                stmt.bindLong(1, value.getTime());
                if (value.getText() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getText());
                }
                stmt.bindLong(3, value.getId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<RemindersModel>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `reminders` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RemindersModel value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<RemindersModel>(database) {
            @Override
            public String createQuery() {
                // The id is both set and matched, so the row keeps its key; if no row has that id
                // nothing changes and no error is raised, while a constraint conflict aborts the
                // statement.
                return "UPDATE OR ABORT `reminders` SET `time` = ?,`text` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RemindersModel value) {
                stmt.bindLong(1, value.getTime());
                if (value.getText() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getText());
                }
                stmt.bindLong(3, value.getId());
                // The fourth placeholder is the WHERE id, bound from the same getId as the third.
                stmt.bindLong(4, value.getId());
            }
        };
        this.deleteOlderStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Strict less-than: with a cutoff of 1000, a row at 999 is deleted and a row at
                // 1000 is kept.
                final String _query = "DELETE FROM reminders WHERE time < ?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM reminders";
                return _query;
            }
        };
    }

    /**
     * If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
     * insert back.
     */
    public void insertReminder(RemindersModel re) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(re);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteBefore(long time) {
        this.database.assertNotSuspendingTransaction();
        // The cutoff is bound before the transaction begins, and the statement is released after
        // endTransaction whether or not the delete succeeded.
        SupportSQLiteStatement _stmt = this.deleteOlderStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteOlderStatement.release(_stmt);
        }
    }

    /**
     * Interface entry point with exactly the behaviour of insertReminder.
     */
    @Override
    public void insert(RemindersModel re) {
        insertReminder(re);
    }

    @Override
    public void update(RemindersModel re) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle binds the model and runs the UPDATE; the affected row count it reports is not
            // passed on to callers.
            this.updateAdapter.handle(re);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(RemindersModel re) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Only the id is bound, so the model's other fields have no effect on which row is
            // deleted.
            this.deletionAdapter.handle(re);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public RemindersModel getLatestRecord() {
        // Newest by time; among rows sharing the top time, the query does not fix which one comes
        // back.
        final String _sql = "SELECT * FROM reminders ORDER BY time DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final RemindersModel _result;
            // On an empty table the cursor has no first row and the method returns null.
            if (_cursor.moveToFirst()) {
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                // The constructor takes only time and text, so the id is set afterwards from the
                // column read as an int.
                _result = new RemindersModel(_tmpTime, _tmpText);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.setId(_tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled query are released even when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clearAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement has no parameters, so nothing is bound before it runs.
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    /**
     * No type converters are needed because every column maps directly to a long, int or String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
