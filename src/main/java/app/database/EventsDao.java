/*
 * Maps queued events between CachedEvent objects and the events table through one
 * SQLiteOpenHelper. insertEvent writes a row and stores the new row id back on the event.
 * loadEvents rebuilds events in id order, and deleteEvents removes rows by those same ids, so the
 * events it deletes must carry ids from loadEvents or insertEvent. removeExpiredEvents drops rows
 * by their timestamp column against SdkState's shelf life, and countEvents reports how many rows
 * remain.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.cache.CachedEvent;
import telmefen.core.SdkState;

/** Reads and writes the queued events. */
public final class EventsDao {

    private final SQLiteOpenHelper db;

    public EventsDao(SQLiteOpenHelper db) {
        this.db = db;
    }

    public void insertEvent(CachedEvent event) {
        ContentValues values = new ContentValues();
        values.put("name", event.accountId);
        values.put("type", event.accountType);
        values.put("event_id", event.packageId);
        values.put("sequence", event.deviceId);
        values.put("count", event.sessionId);
        values.put("timestamp", event.eventName);
        values.put("client_config_version", event.clientConfigVersion);
        values.put("custom_params", event.customParams);
        values.put("event_value", event.eventValue);
        values.put("currency", event.currencyCode);
        // insert returns the new row id, or -1 when the insert fails, and a -1 id later matches no
        // row in deleteEvents.
        event.id = db.getWritableDatabase().insert("events", null, values);
    }

    /** Deletes the events older than the shelf life, counted back from now. */
    public void removeExpiredEvents(long now) {
        // Example: now 1,000,000 and a shelf life of 300,000 give a cutoff of 700,000, and every
        // row with a timestamp below it is deleted.
        long oldest = now - SdkState.INSTANCE.eventShelfLife;
        db.getWritableDatabase().delete("events", "timestamp < ?", new String[]{Long.toString(oldest)});
    }

    /** The oldest events first, at most limit of them. */
    public List<CachedEvent> loadEvents(int limit) {
        List<CachedEvent> events = new ArrayList<>();
        // try-with-resources closes the cursor even when reading throws, and ordering by id
        // returns the earliest inserted rows first.
        try (Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT id, name, type, event_id, sequence, count, timestamp, client_config_version, "
                        + "custom_params, event_value, currency FROM events ORDER BY id LIMIT ?",
                new String[]{Integer.toString(limit)})) {
            while (c.moveToNext()) {
                CachedEvent e = new CachedEvent();
                // The column indexes follow the order of the SELECT list, so adding or moving a
                // column means renumbering these reads.
                e.id = c.getLong(0);
                e.accountId = c.getString(1);
                e.accountType = c.getString(2);
                e.packageId = c.getString(3);
                e.deviceId = c.getInt(4);
                e.sessionId = c.getInt(5);
                e.eventName = c.getLong(6);
                e.clientConfigVersion = c.getString(7);
                e.customParams = c.getString(8);
                e.eventValue = c.getLong(9);
                e.currencyCode = c.getString(10);
                events.add(e);
            }
        }
        return events;
    }

    public void deleteEvents(List<CachedEvent> events) {
        for (CachedEvent e : events) {
            // Each event costs its own delete call, with no transaction around the loop, so a
            // failure partway leaves the earlier rows already removed.
            db.getWritableDatabase().delete("events", "id = ?", new String[]{Long.toString(e.id)});
        }
    }

    public int countEvents() {
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM events", null)) {
            // A COUNT query yields one row, so the 0 branch is reached only for an empty cursor.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
