/*
 * Stores and reads call-history rows in the incomplete_call_history table through Room, binding
 * each model field to a fixed column position. The row key lives in the id column but travels in
 * the model's count property: writes bind getCount() to id, and reads copy id back with
 * setCount(). Each write opens its own transaction and rolls back if the statement throws. The two
 * observer methods return LiveData that reruns a single-row query whenever the table changes,
 * while findByName runs once on the caller's thread. Rows can also be purged by age relative to a
 * supplied timestamp.
 */
package com.calldorado.sdk.localDB.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calldorado.sdk.localDB.model.IncompleteCallHistoryModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The constructor prepares the write statements once against the given database, so each later
 * call only binds values and executes.
 */
public final class IncompleteCallHistoryDaoImpl implements LiveDataDao {
    /**
     * Database behind every statement here; it supplies the transactions and the invalidation
     * tracker used by the LiveData queries.
     */
    private final RoomDatabase __db;

    /**
     * Prepared insert used by insert(); it binds seven values per model.
     */
    private final EntityInsertionAdapter __insertionAdapterOfInCompleteCallsHistoryModel;

    /**
     * Prepared delete keyed on id, used by delete().
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfInCompleteCallsHistoryModel;

    /**
     * Prepared full-row update keyed on id, used by update().
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfInCompleteCallsHistoryModel;

    /**
     * Reusable age-based delete used by deleteById(), which passes a timestamp rather than an id.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteOlder;

    public IncompleteCallHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfInCompleteCallsHistoryModel = new EntityInsertionAdapter<IncompleteCallHistoryModel>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a row that breaks a table constraint instead of throwing, so an
                // insert never replaces an existing row. nullif(?, 0) turns a bound count of 0
                // into NULL for id: a model with count 0 is written with id NULL, while one with
                // count 12 is written with id 12.
                return "INSERT OR IGNORE INTO `incomplete_call_history` (`number`,`formattedNumber`,`time`,`numberOfCalls`,`name`,`callType`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement,
                             IncompleteCallHistoryModel incompleteCallHistoryModel) {
                IncompleteCallHistoryModel value = incompleteCallHistoryModel;
                // Nullable text fields bind SQL NULL rather than a string; time and numberOfCalls
                // are bound without a null check.
                if (value.getNumber() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, value.getNumber());
                }

                if (value.getFormattedNumber() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, value.getFormattedNumber());
                }

                supportSQLiteStatement.bindLong(3, value.getTime());

                supportSQLiteStatement.bindLong(4, value.getNumberOfCalls());

                if (value.getName() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, value.getName());
                }

                if (value.getCallType() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, value.getCallType());
                }

                // Position 7 is id, filled from the model's count property; the nullif in the SQL
                // then decides between this value and NULL.
                supportSQLiteStatement.bindLong(7, value.getCount());

            }
        };
        this.__deletionAdapterOfInCompleteCallsHistoryModel = new EntityDeletionOrUpdateAdapter<IncompleteCallHistoryModel>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `incomplete_call_history` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement,
                             IncompleteCallHistoryModel incompleteCallHistoryModel) {
                IncompleteCallHistoryModel value = incompleteCallHistoryModel;
                // The model's count carries the row id, so a model whose count matches no stored
                // id deletes nothing and raises no error.
                supportSQLiteStatement.bindLong(1, value.getCount());

            }
        };
        this.__updateAdapterOfInCompleteCallsHistoryModel = new EntityDeletionOrUpdateAdapter<IncompleteCallHistoryModel>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT stops the statement on a constraint violation and raises an error,
                // which makes update() roll back its transaction.
                return "UPDATE OR ABORT `incomplete_call_history` SET `number` = ?,`formattedNumber` = ?,`time` = ?,`numberOfCalls` = ?,`name` = ?,`callType` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement,
                             IncompleteCallHistoryModel incompleteCallHistoryModel) {
                IncompleteCallHistoryModel value = incompleteCallHistoryModel;
                if (value.getNumber() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, value.getNumber());
                }

                if (value.getFormattedNumber() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, value.getFormattedNumber());
                }

                supportSQLiteStatement.bindLong(3, value.getTime());

                supportSQLiteStatement.bindLong(4, value.getNumberOfCalls());

                if (value.getName() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, value.getName());
                }

                if (value.getCallType() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, value.getCallType());
                }

                supportSQLiteStatement.bindLong(7, value.getCount());

                // Positions 7 and 8 get the same count, so the SET leaves id unchanged and the
                // WHERE picks the row with that id; if no row matches, nothing is updated and no
                // error is raised.
                supportSQLiteStatement.bindLong(8, value.getCount());

            }
        };
        this.__preparedStmtOfDeleteOlder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // 86400000 is 24 hours counted in milliseconds, so this removes rows whose time is
                // more than a day before the bound value. For example, with ? = 100000000, a row
                // at time 13000000 gives 99400000 < 100000000 and is deleted, while a row at time
                // 14000000 gives 100400000 and stays.
                return "DELETE FROM incomplete_call_history WHERE time + 86400000 < ?";
            }
        };
    }

    @Override
    public void insert(IncompleteCallHistoryModel incompleteCallsHistoryModel) {
        // Room check that throws if this blocking call is made from within a suspending
        // transaction; it runs before the transaction opens.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfInCompleteCallsHistoryModel.insert(incompleteCallsHistoryModel);
            // Marking success lets endTransaction commit; if insert throws, this line is skipped
            // and endTransaction rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(IncompleteCallHistoryModel incompleteCallsHistoryModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the model's count as id and runs the delete; finding no matching row is
            // not an error.
            __deletionAdapterOfInCompleteCallsHistoryModel.handle(incompleteCallsHistoryModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(IncompleteCallHistoryModel incompleteCallsHistoryModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // An OR ABORT conflict throws out of handle, which skips setTransactionSuccessful, so
            // the finally rolls the update back.
            __updateAdapterOfInCompleteCallsHistoryModel.handle(incompleteCallsHistoryModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every row whose time plus one day falls before the given time; the argument is a
     * timestamp, not an id.
     */
    @Override
    public void deleteById(long time) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is compiled once and handed out here; it must go back through
        // release in the finally, or later calls cannot reuse it.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlder.acquire();
        int _argIndex = 1;
        // The value is bound before the transaction opens, and the statement only runs inside the
        // transaction.
        _stmt.bindLong(_argIndex, time);
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, and that count is discarded
            // here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Being in the finally, the release happens even when the delete throws.
            __preparedStmtOfDeleteOlder.release(_stmt);
        }
    }

    /**
     * Returns LiveData holding the 'no_answer' row with the most calls, preferring the latest time
     * on a tie, or null when no such row exists. For example, from rows (3 calls, time 50), (3
     * calls, time 80) and (2 calls, time 99), it picks the one at time 80.
     */
    @Override
    public LiveData observeCount() {
        final String _sql =
                "SELECT * FROM incomplete_call_history WHERE callType = 'no_answer' ORDER BY numberOfCalls DESC, time DESC LIMIT 1";
        // Acquired once and reused by every rerun of the query, so it is not released after each
        // call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The invalidation tracker reruns the callable whenever incomplete_call_history changes
        // and posts the new result; false means the query does not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"incomplete_call_history"},
                false, new Callable<IncompleteCallHistoryModel>() {
                    @Override
                    public IncompleteCallHistoryModel call() throws Exception {
                        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                        try {
                            // Column indexes are looked up by name on each run, so a missing
                            // column throws instead of reading the wrong position.
                            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                            final int _cursorIndexOfFormattedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedNumber");
                            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                            final int _cursorIndexOfNumberOfCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfCalls");
                            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                            final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final IncompleteCallHistoryModel _result;
                            // Only the first row is read, matching LIMIT 1; an empty result yields
                            // null.
                            if(_cursor.moveToFirst()) {
                                final String _tmpNumber;
                                if (_cursor.isNull(_cursorIndexOfNumber)) {
                                    _tmpNumber = null;
                                } else {
                                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                                }
                                final String _tmpFormattedNumber;
                                if (_cursor.isNull(_cursorIndexOfFormattedNumber)) {
                                    _tmpFormattedNumber = null;
                                } else {
                                    _tmpFormattedNumber = _cursor.getString(_cursorIndexOfFormattedNumber);
                                }
                                final long _tmpTime;
                                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                                final int _tmpNumberOfCalls;
                                _tmpNumberOfCalls = _cursor.getInt(_cursorIndexOfNumberOfCalls);
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final String _tmpCallType;
                                if (_cursor.isNull(_cursorIndexOfCallType)) {
                                    _tmpCallType = null;
                                } else {
                                    _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
                                }
                                _result = new IncompleteCallHistoryModel(_tmpNumber,_tmpFormattedNumber,_tmpTime,_tmpNumberOfCalls,_tmpName,_tmpCallType);
                                // The constructor takes no id, so the stored id is copied into the
                                // model's count afterwards; later delete or update calls depend on
                                // that value.
                                _result.setCount(_cursor.getInt(_cursorIndexOfId));
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            // Closing in the finally frees the cursor even if a column read
                            // throws.
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        // Runs when the callable is garbage-collected and returns the query
                        // statement that every rerun shared.
                        _statement.release();
                    }
                });
    }

    /**
     * Same query shape as observeCount but for 'missed_call' rows: the highest numberOfCalls
     * first, then the latest time, and null when none exist.
     */
    @Override
    public LiveData observeAll() {
        final String _sql =
                "SELECT * FROM incomplete_call_history WHERE callType = 'missed_call' ORDER BY numberOfCalls DESC, time DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[] {"incomplete_call_history"},
                false, new Callable<IncompleteCallHistoryModel>() {
                    @Override
                    public IncompleteCallHistoryModel call() throws Exception {
                        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                        try {
                            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                            final int _cursorIndexOfFormattedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedNumber");
                            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                            final int _cursorIndexOfNumberOfCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfCalls");
                            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                            final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final IncompleteCallHistoryModel _result;
                            if(_cursor.moveToFirst()) {
                                final String _tmpNumber;
                                if (_cursor.isNull(_cursorIndexOfNumber)) {
                                    _tmpNumber = null;
                                } else {
                                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                                }
                                final String _tmpFormattedNumber;
                                if (_cursor.isNull(_cursorIndexOfFormattedNumber)) {
                                    _tmpFormattedNumber = null;
                                } else {
                                    _tmpFormattedNumber = _cursor.getString(_cursorIndexOfFormattedNumber);
                                }
                                final long _tmpTime;
                                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                                final int _tmpNumberOfCalls;
                                _tmpNumberOfCalls = _cursor.getInt(_cursorIndexOfNumberOfCalls);
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final String _tmpCallType;
                                if (_cursor.isNull(_cursorIndexOfCallType)) {
                                    _tmpCallType = null;
                                } else {
                                    _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
                                }
                                _result = new IncompleteCallHistoryModel(_tmpNumber,_tmpFormattedNumber,_tmpTime,_tmpNumberOfCalls,_tmpName,_tmpCallType);
                                // The id is copied into count as in observeCount, so the emitted
                                // model can be passed to delete or update.
                                _result.setCount(_cursor.getInt(_cursorIndexOfId));
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        // Releases the shared statement only once the callable itself is
                        // collected, since each table change reruns it.
                        _statement.release();
                    }
                });
    }

    /**
     * Returns one row whose number column equals the argument, or null when none matches. Without
     * ORDER BY, when a number is stored in several rows, any one of them may be returned.
     */
    @Override
    public IncompleteCallHistoryModel findByName(String number) {
        final String _sql = "SELECT * FROM incomplete_call_history WHERE number = ? LIMIT 1";
        // Uses one placeholder; unlike the LiveData queries, this statement is used once and
        // released in the finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (number == null) {
            // A null argument binds NULL, and number = NULL is never true in SQL, so the result is
            // then null.
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, number);
        }
        // This check runs after binding but before querying, so a call from inside a suspending
        // transaction throws here.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfFormattedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedNumber");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfNumberOfCalls = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfCalls");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final IncompleteCallHistoryModel _result;
            if(_cursor.moveToFirst()) {
                final String _tmpNumber;
                if (_cursor.isNull(_cursorIndexOfNumber)) {
                    _tmpNumber = null;
                } else {
                    _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                }
                final String _tmpFormattedNumber;
                if (_cursor.isNull(_cursorIndexOfFormattedNumber)) {
                    _tmpFormattedNumber = null;
                } else {
                    _tmpFormattedNumber = _cursor.getString(_cursorIndexOfFormattedNumber);
                }
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final int _tmpNumberOfCalls;
                _tmpNumberOfCalls = _cursor.getInt(_cursorIndexOfNumberOfCalls);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final String _tmpCallType;
                if (_cursor.isNull(_cursorIndexOfCallType)) {
                    _tmpCallType = null;
                } else {
                    _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
                }
                _result = new IncompleteCallHistoryModel(_tmpNumber,_tmpFormattedNumber,_tmpTime,_tmpNumberOfCalls,_tmpName,_tmpCallType);
                // The stored id goes into count, as in the observers.
                _result.setCount(_cursor.getInt(_cursorIndexOfId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released right after the single read, since no LiveData reruns this query.
            _statement.release();
        }
    }

    /**
     * Returns an empty list, because every column here maps directly to a string or an integer
     * without a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
