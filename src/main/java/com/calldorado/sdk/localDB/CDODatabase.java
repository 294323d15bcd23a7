/*
 * Declares the eight DAO accessors of the SDK's call database. CDODatabase_Impl builds three of
 * them on demand around its tables and returns a fixed instance for each of the rest.
 */
package com.calldorado.sdk.localDB;

import androidx.room.RoomDatabase;

import com.calldorado.sdk.localDB.dao.BlacklistDao;
import com.calldorado.sdk.localDB.dao.CallStatsDao;
import com.calldorado.sdk.localDB.dao.ContactDao;
import com.calldorado.sdk.localDB.dao.LastCallerDao;
import com.calldorado.sdk.localDB.dao.LiveDataDao;
import com.calldorado.sdk.localDB.dao.NumberPrefixDao;
import com.calldorado.sdk.localDB.dao.PrefixDao;
import com.calldorado.sdk.localDB.dao.WhitelistDao;

/**
 * The SDK's call database (file "UiDatabase"): last_caller, incomplete_call_history and
 * reminders. Room builds it through CDODatabase_Impl.
 */
public abstract class CDODatabase extends RoomDatabase {

    public abstract ContactDao contactDao();

    public abstract LastCallerDao lastCallerDao();

    /**
     * CDODatabase_Impl answers this with a ReminderDaoImpl.
     */
    public abstract CallStatsDao callStatsDao();

    /**
     * CDODatabase_Impl answers this with an IncompleteCallHistoryDaoImpl, which matches the model
     * type in LiveDataDao.
     */
    public abstract LiveDataDao liveDataDao();

    public abstract BlacklistDao blacklistDao();

    public abstract WhitelistDao whitelistDao();

    public abstract PrefixDao prefixDao();

    public abstract NumberPrefixDao numberPrefixDao();
}
