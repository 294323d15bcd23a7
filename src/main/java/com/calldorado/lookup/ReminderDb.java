package com.calldorado.lookup;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;


/**
 * The lookup data database ("ReminderDb"). lookupModelDao and lookupRequestDao are read by
 * DaoProvider.getDao and never set, so those two entity types have no DAO.
 */
public abstract class ReminderDb extends RoomDatabase {
    public volatile Object lookupModelDao;
    public volatile Object lookupRequestDao;

    public static ReminderDb create(Context context) {
        return Room.databaseBuilder(context.getApplicationContext(), ReminderDb.class, "ReminderDb")
                .fallbackToDestructiveMigration()
                .build();
    }
}
