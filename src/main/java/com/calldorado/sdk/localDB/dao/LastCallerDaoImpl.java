/*
 * Persists call records in the last_caller table through Room and exposes the most recently
 * started one as LiveData. Each record is keyed by its callId for delete and update, and its four
 * flags are stored as 1 or 0. The contact travels as a string produced and parsed by one shared
 * GsonConverter. Writes run in their own transaction and roll back if the statement throws, and
 * the observer reruns its query whenever the table changes.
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

import com.calldorado.sdk.localDB.GsonConverter;
import com.calldorado.sdk.localDB.model.Contact;
import com.calldorado.sdk.localDB.model.LastCallModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The constructor prepares the insert, delete, update and delete-all statements once, so later
 * calls only bind values and execute.
 */
public final class LastCallerDaoImpl implements LastCallerDao {
    /**
     * One converter instance serves both binders and the observer, so the contact column is
     * written and read in the same format.
     */
    private final GsonConverter converter = new GsonConverter();

    /**
     * Supplies the transactions and the invalidation tracker behind observeLast.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfLastCallModel;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLastCallModel;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfLastCallModel;

    /**
     * Reusable statement that empties the table, used by deleteAll().
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public LastCallerDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLastCallModel = new EntityInsertionAdapter<LastCallModel>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a row that would break a table constraint without raising an
                // error, so inserting a clashing record leaves the stored one as it was; update()
                // is the way to change an existing row.
                return "INSERT OR IGNORE INTO `last_caller` (`callId`,`callStarted`,`duration`,`isIncoming`,`isSearching`,`isCompletedCall`,`callEnded`,`isRinging`,`contact`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement,
                             LastCallModel lastCallModel) {
                LastCallModel value = lastCallModel;
                if (value.getCallId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, value.getCallId());
                }

                supportSQLiteStatement.bindLong(2, value.getCallStarted());

                supportSQLiteStatement.bindLong(3, value.getDuration());

                final int _tmp;
                // Booleans are written as 1 for true and 0 for false; the observer reads any
                // non-zero value back as true.
                _tmp = value.isIncoming() ? 1 : 0;
                supportSQLiteStatement.bindLong(4, _tmp);

                final int _tmp_1;
                _tmp_1 = value.isSearching() ? 1 : 0;
                supportSQLiteStatement.bindLong(5, _tmp_1);

                final int _tmp_2;
                _tmp_2 = value.isCompletedCall() ? 1 : 0;
                supportSQLiteStatement.bindLong(6, _tmp_2);

                supportSQLiteStatement.bindLong(7, value.getCallEnded());

                final int _tmp_3;
                _tmp_3 = value.isRinging() ? 1 : 0;
                supportSQLiteStatement.bindLong(8, _tmp_3);

                // The contact is stored in the converter's string form, and when the converter
                // returns null the column gets SQL NULL.
                final String _tmp_4 = converter.toJson2(value.getContact());
                if (_tmp_4 == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, _tmp_4);
                }

            }
        };
        this.__deletionAdapterOfLastCallModel = new EntityDeletionOrUpdateAdapter<LastCallModel>(__db) {
            @Override
            public String createQuery() {
                // Only callId identifies the row, so the other fields of the passed model are
                // ignored.
                return "DELETE FROM `last_caller` WHERE `callId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement,
                             LastCallModel lastCallModel) {
                LastCallModel value = lastCallModel;
                if (value.getCallId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, value.getCallId());
                }

            }
        };
        this.__updateAdapterOfLastCallModel = new EntityDeletionOrUpdateAdapter<LastCallModel>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT raises an error on a constraint conflict, which rolls back the
                // transaction opened in update().
                return "UPDATE OR ABORT `last_caller` SET `callId` = ?,`callStarted` = ?,`duration` = ?,`isIncoming` = ?,`isSearching` = ?,`isCompletedCall` = ?,`callEnded` = ?,`isRinging` = ?,`contact` = ? WHERE `callId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement,
                             LastCallModel lastCallModel) {
                LastCallModel value = lastCallModel;
                if (value.getCallId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, value.getCallId());
                }

                supportSQLiteStatement.bindLong(2, value.getCallStarted());

                supportSQLiteStatement.bindLong(3, value.getDuration());

                final int _tmp;
                _tmp = value.isIncoming() ? 1 : 0;
                supportSQLiteStatement.bindLong(4, _tmp);

                final int _tmp_1;
                _tmp_1 = value.isSearching() ? 1 : 0;
                supportSQLiteStatement.bindLong(5, _tmp_1);

                final int _tmp_2;
                _tmp_2 = value.isCompletedCall() ? 1 : 0;
                supportSQLiteStatement.bindLong(6, _tmp_2);

                supportSQLiteStatement.bindLong(7, value.getCallEnded());

                final int _tmp_3;
                _tmp_3 = value.isRinging() ? 1 : 0;
                supportSQLiteStatement.bindLong(8, _tmp_3);

                final String _tmp_4 = converter.toJson2(value.getContact());
                if (_tmp_4 == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, _tmp_4);
                }

                // Position 10 repeats callId for the WHERE, so the SET writes the same callId
                // back; if no row has that callId, nothing changes and no error is raised.
                if (value.getCallId() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, value.getCallId());
                }

            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM last_caller";
            }
        };
    }

    @Override
    public void insert(LastCallModel lastCallModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A constraint clash is ignored by the SQL, so this returns normally even when no row
            // was added.
            __insertionAdapterOfLastCallModel.insert(lastCallModel);
            // Reached only if the insert did not throw; endTransaction then commits, otherwise it
            // rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(LastCallModel lastCallModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deletes by callId; a callId with no stored row removes nothing and raises no error.
            __deletionAdapterOfLastCallModel.handle(lastCallModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(LastCallModel lastCallModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A conflict under OR ABORT throws here, skipping the success mark so the finally
            // rolls back.
            __updateAdapterOfLastCallModel.handle(lastCallModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every row from last_caller in one transaction, after which observers of observeLast
     * receive null.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Compiled once and reused; the release in the finally returns it even if the delete
        // throws.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public LiveData observeLast() {
        // ORDER BY callStarted is descending, so this yields the row with the largest callStarted.
        // It yields null when the table is empty.
        final String _sql = "SELECT * FROM last_caller ORDER BY callStarted DESC LIMIT 1";
        // Held for the whole life of the returned LiveData, since each table change reruns the
        // same query; finalize below releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Reruns the callable whenever last_caller changes; false means the query runs outside a
        // transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"last_caller"}, false,
                new Callable<LastCallModel>() {
                    @Override
                    public LastCallModel call() throws Exception {
                        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                        try {
                            // Looking columns up by name means a missing column throws rather than
                            // reading a wrong index.
                            final int _cursorIndexOfCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "callId");
                            final int _cursorIndexOfCallStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "callStarted");
                            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                            final int _cursorIndexOfIsIncoming = CursorUtil.getColumnIndexOrThrow(_cursor, "isIncoming");
                            final int _cursorIndexOfIsSearching = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearching");
                            final int _cursorIndexOfIsCompletedCall = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompletedCall");
                            final int _cursorIndexOfCallEnded = CursorUtil.getColumnIndexOrThrow(_cursor, "callEnded");
                            final int _cursorIndexOfIsRinging = CursorUtil.getColumnIndexOrThrow(_cursor, "isRinging");
                            final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                            final LastCallModel _result;
                            if(_cursor.moveToFirst()) {
                                final String _tmpCallId;
                                if (_cursor.isNull(_cursorIndexOfCallId)) {
                                    _tmpCallId = null;
                                } else {
                                    _tmpCallId = _cursor.getString(_cursorIndexOfCallId);
                                }
                                final long _tmpCallStarted;
                                _tmpCallStarted = _cursor.getLong(_cursorIndexOfCallStarted);
                                final long _tmpDuration;
                                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                                final boolean _tmpIsIncoming;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsIncoming);
                                // Any non-zero stored value counts as true, matching the 1 or 0
                                // written by the binders.
                                _tmpIsIncoming = _tmp != 0;
                                final boolean _tmpIsSearching;
                                final int _tmp_1;
                                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSearching);
                                _tmpIsSearching = _tmp_1 != 0;
                                final boolean _tmpIsCompletedCall;
                                final int _tmp_2;
                                _tmp_2 = _cursor.getInt(_cursorIndexOfIsCompletedCall);
                                _tmpIsCompletedCall = _tmp_2 != 0;
                                final long _tmpCallEnded;
                                _tmpCallEnded = _cursor.getLong(_cursorIndexOfCallEnded);
                                final boolean _tmpIsRinging;
                                final int _tmp_3;
                                _tmp_3 = _cursor.getInt(_cursorIndexOfIsRinging);
                                _tmpIsRinging = _tmp_3 != 0;
                                final Contact _tmpContact;
                                final String _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfContact)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getString(_cursorIndexOfContact);
                                }
                                // A NULL contact column reaches the converter as a null string.
                                _tmpContact = converter.fromJson2(_tmp_4);
                                // All nine columns go through the constructor, so no field is set
                                // afterwards.
                                _result = new LastCallModel(_tmpCallId,_tmpCallStarted,_tmpDuration,_tmpIsIncoming,_tmpIsSearching,_tmpIsCompletedCall,_tmpCallEnded,_tmpIsRinging,_tmpContact);
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            // Closing in the finally frees the cursor even when a column read
                            // fails.
                            _cursor.close();
                        }
                    }

                    @Override
                    protected void finalize() {
                        // Runs when the callable is garbage-collected and returns the statement
                        // shared by every rerun.
                        _statement.release();
                    }
                });
    }

    /**
     * Returns an empty list; the contact conversion here calls the converter field directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
