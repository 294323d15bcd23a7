package com.calldorado.sdk.localDB;

import androidx.room.RoomDatabase;

import com.calldorado.sdk.localDB.dao.news.NewsDao;

/**
 * The news database (file "NewsDatabase"): the news table. Room builds it through
 * NewsDatabase_Impl.
 */
public abstract class NewsDatabase extends RoomDatabase {

    public abstract NewsDao newsDao();
}
