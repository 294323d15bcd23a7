/*
 * Opens the call database through a RoomOpenHelper at schema version 1 and creates last_caller,
 * incomplete_call_history and reminders when the file is new. Three DAOs are built lazily around
 * this database under double-checked locking; the other five are returned as the same instance on
 * every call. The invalidation tracker watches the same three tables, so observed queries refresh
 * after writes. clearAllTables empties all three tables in one transaction.
 */
package com.calldorado.sdk.localDB;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.calldorado.sdk.localDB.dao.BlacklistDao;
import com.calldorado.sdk.localDB.dao.CallStatsDao;
import com.calldorado.sdk.localDB.dao.ContactDao;
import com.calldorado.sdk.localDB.dao.IncompleteCallHistoryDaoImpl;
import com.calldorado.sdk.localDB.dao.LastCallerDao;
import com.calldorado.sdk.localDB.dao.LastCallerDaoImpl;
import com.calldorado.sdk.localDB.dao.LiveDataDao;
import com.calldorado.sdk.localDB.dao.NumberPrefixDao;
import com.calldorado.sdk.localDB.dao.PrefixDao;
import com.calldorado.sdk.localDB.dao.ReminderDaoImpl;
import com.calldorado.sdk.localDB.dao.WhitelistDao;

/**
 * The SDK's call database, written in the form Room generates (there is no annotation processor
 * in this build). The tables follow the column lists of the DAO implementations: last_caller,
 * incomplete_call_history and reminders. The contact, list and prefix DAOs have no table or
 * query; they are plain instances.
 */
public final class CDODatabase_Impl extends CDODatabase {
    /**
     * volatile makes a DAO that was published under the lock fully visible to threads that read it
     * without locking.
     */
    private volatile LastCallerDao lastCallerDao;
    private volatile CallStatsDao callStatsDao;
    private volatile LiveDataDao liveDataDao;
    /**
     * The interface declares no methods, so an empty anonymous class is enough.
     */
    private final ContactDao contactDao = new ContactDao() {
    };
    private final BlacklistDao blacklistDao = new BlacklistDao() {
    };
    private final WhitelistDao whitelistDao = new WhitelistDao() {
    };
    private final PrefixDao prefixDao = new PrefixDao() {
    };
    private final NumberPrefixDao numberPrefixDao = new NumberPrefixDao() {
    };

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room writes the identity hash passed below when the file is created and compares it on
        // each open. A schema change therefore needs both a new version number and a new hash.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `last_caller` (`callId` TEXT NOT NULL, `callStarted` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `isIncoming` INTEGER NOT NULL, `isSearching` INTEGER NOT NULL, `isCompletedCall` INTEGER NOT NULL, `callEnded` INTEGER NOT NULL, `isRinging` INTEGER NOT NULL, `contact` TEXT, PRIMARY KEY(`callId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `incomplete_call_history` (`number` TEXT, `formattedNumber` TEXT, `time` INTEGER NOT NULL, `numberOfCalls` INTEGER NOT NULL, `name` TEXT, `callType` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `reminders` (`time` INTEGER NOT NULL, `text` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `last_caller`");
                db.execSQL("DROP TABLE IF EXISTS `incomplete_call_history`");
                db.execSQL("DROP TABLE IF EXISTS `reminders`");
            }

            // Nothing is seeded on creation, so the tables start empty.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Storing the opened database and starting the invalidation tracker here is what
                // lets observed queries learn of table changes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Validation always reports success, so the tables on disk are never compared with
                // the CREATE statements above.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "cdo-ui-database-1", "cdo-ui-database-1");
        // The file name is whatever the Room builder put in configuration.name.
        return configuration.sqliteOpenHelperFactory.create(
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name).callback(callback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only writes to the tables named here notify observers. A new table must be added both
        // here and in createAllTables.
        return new InvalidationTracker(this, "last_caller", "incomplete_call_history", "reminders");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // The three deletes run in one transaction, so either all the tables are emptied or,
            // on failure, none are.
            beginTransaction();
            db.execSQL("DELETE FROM `last_caller`");
            db.execSQL("DELETE FROM `incomplete_call_history`");
            db.execSQL("DELETE FROM `reminders`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // After the transaction ends, a full WAL checkpoint copies logged pages into the main
            // file. VACUUM then shrinks the file, but SQLite refuses VACUUM inside a transaction,
            // so it is skipped when the caller holds an outer one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ContactDao contactDao() {
        return contactDao;
    }

    @Override
    public LastCallerDao lastCallerDao() {
        // The unlocked check keeps later calls cheap. The second check, under the lock, stops two
        // threads from each building a DAO.
        if (lastCallerDao == null) {
            synchronized (this) {
                if (lastCallerDao == null) {
                    lastCallerDao = new LastCallerDaoImpl(this);
                }
            }
        }
        return lastCallerDao;
    }

    @Override
    public CallStatsDao callStatsDao() {
        if (callStatsDao == null) {
            synchronized (this) {
                if (callStatsDao == null) {
                    callStatsDao = new ReminderDaoImpl(this);
                }
            }
        }
        return callStatsDao;
    }

    @Override
    public LiveDataDao liveDataDao() {
        if (liveDataDao == null) {
            synchronized (this) {
                if (liveDataDao == null) {
                    liveDataDao = new IncompleteCallHistoryDaoImpl(this);
                }
            }
        }
        return liveDataDao;
    }

    @Override
    public BlacklistDao blacklistDao() {
        return blacklistDao;
    }

    @Override
    public WhitelistDao whitelistDao() {
        return whitelistDao;
    }

    @Override
    public PrefixDao prefixDao() {
        return prefixDao;
    }

    @Override
    public NumberPrefixDao numberPrefixDao() {
        return numberPrefixDao;
    }
}
