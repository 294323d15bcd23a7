/*
 * Creates the SQLite file dora_events.db at schema version 1 with one events table, and hands out
 * the single EventsDao built for this helper.
 */
package com.calldorado.doralytics.sdk.database.event;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.EventsDao;

/** SQLite database of the events queued for upload. */
public final class EventsDBHolder extends SQLiteOpenHelper {

    private final EventsDao eventsDao = new EventsDao(this);

    public EventsDBHolder(Context context) {
        super(context, "dora_events.db", null, 1);
    }

    public EventsDao eventsDao() {
        return eventsDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file does not exist yet; id is AUTOINCREMENT, so the ids of deleted
        // events are never handed out again.
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type TEXT, "
                + "event_id TEXT, sequence INTEGER, count INTEGER, timestamp INTEGER, "
                + "client_config_version TEXT, custom_params TEXT, event_value INTEGER, currency TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
