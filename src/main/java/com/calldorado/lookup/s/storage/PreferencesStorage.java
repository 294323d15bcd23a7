package com.calldorado.lookup.s.storage;

import android.content.SharedPreferences;

import com.calldorado.lookup.coroutine.ReminderDao;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.util.SettingsEntry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

/**
 * PreferencesStorage - SharedPreferences-based implementation of ReminderDao.
 *
 * Key Features:
 * - Saves SettingsEntry objects to SharedPreferences using their ID as the key
 * - Supports serializing and deserializing SettingsEntry objects to/from JSON
 * - Saves entries only if their ID is not stored yet
 */
public final class PreferencesStorage implements ReminderDao {
    
    /**
     * SharedPreferences instance for storing entries.
     */
    public SharedPreferences prefs;
    
    /**
     * Converts a SettingsEntry object to a JSON string.
     *
     * @param entry The SettingsEntry to serialize
     * @return JSON string representation of the entry
     */
    private String toJson(SettingsEntry entry) {
        // Keys must match those read in fromJson; renaming one makes entries already stored
        // unreadable.
        JsonObject json = new JsonObject();
        json.addProperty("app_alarm_max", entry.id);
        json.addProperty("collapsed", entry.timestamp);
        json.addProperty("parenthesize", entry.type);
        json.addProperty("parenthesis", entry.count);
        json.addProperty("phone", entry.duration);
        json.addProperty("candidates", entry.path);
        json.addProperty("attachment", entry.status);
        return json.toString();
    }
    
    /**
     * Converts a JSON string to a SettingsEntry object.
     * A stored ID that is not positive is replaced by the type.
     *
     * @param jsonStr JSON string to deserialize
     * @return SettingsEntry object
     */
    public static SettingsEntry fromJson(String jsonStr) {
        JsonObject json = JsonParser.parseString(jsonStr).getAsJsonObject();

        // A missing key makes get() return null and the getter throw, so every stored entry needs
        // all seven fields.
        long id = json.get("app_alarm_max").getAsLong();
        long timestamp = json.get("collapsed").getAsLong();
        int type = json.get("parenthesize").getAsInt();
        int count = json.get("parenthesis").getAsInt();
        long duration = json.get("phone").getAsLong();
        String path = json.get("candidates").getAsString();
        String status = json.get("attachment").getAsString();

        long appAlarmMax;
        // Example: stored id 0 with type 3 yields an entry whose ID is 3.
        if (id > 0) {
            appAlarmMax = id;
        } else {
            appAlarmMax = type;
        }

        // Argument order differs from the JSON order: duration comes before type and count.
        return new SettingsEntry(appAlarmMax, timestamp, duration, type, count, path, status);
    }
    
    /**
     * Saves a SettingsEntry to SharedPreferences.
     *
     * @param entry The SettingsEntry to save
     * @return The ID of the saved entry
     */
    public final long save(SettingsEntry entry) {
        String json = toJson(entry);
        // The decimal ID is the preference key, so an entry already stored under that ID is
        // overwritten; commit() writes synchronously.
        prefs.edit().putString(String.valueOf(entry.id), json).commit();
        return entry.id;
    }
    
    /**
     * Reads the entries stored under the IDs 1 through 5.
     * The status argument is not used.
     *
     * @param status Not used
     * @return List of the stored SettingsEntry objects, or an empty list if none found
     */
    @Override
    public final List findByStatus(int status) {
        List entries = new ArrayList();
        // IntRange is inclusive, so exactly the keys 1 to 5 are read; entries saved under any
        // other ID are never returned.
        for (int i: new IntRange(1, 5)) {
            // Widening to long matches the key format used by save, e.g. 3 gives "3".
            String json = this.prefs.getString(String.valueOf((long) i), null);
            if (json != null) {
                entries.add(fromJson(json));
            }
        }
        return entries;
    }
    
    /**
     * Returns the first entry of findByStatus(1); the arguments are not used.
     *
     * @param name Not used
     * @param type Not used
     * @return The first stored SettingsEntry, or null if none found
     */
    @Override
    public final QueryResult findByNameAndType(String name, int type) {
        // The first element is the one with the lowest ID among 1 to 5, since they are read in
        // ascending order.
        return (SettingsEntry) CollectionsKt.firstOrNull(findByStatus(1));
    }
    
    /**
     * Always returns null.
     *
     * @param name Not used
     * @param id Not used
     * @return null
     */
    @Override
    public final QueryResult findByNameAndId(String name, long id) {
        return null;
    }
    
    /**
     * Saves each entry whose ID is not stored yet.
     *
     * @param ids The list of SettingsEntry objects to save
     * @return List of the IDs of the entries
     */
    @Override
    public final List findByIds(List ids) {
        List result = new ArrayList();
        for (SettingsEntry id: (List<SettingsEntry>) ids) {
            long entryId = id.id;
            SettingsEntry settingsEntry = null;
            String json = this.prefs.getString(String.valueOf(entryId), null);
            if (json != null) {
                settingsEntry = fromJson(json);
            }
            // fromJson never returns null, so this is true only when no JSON is stored under the
            // key.
            if (settingsEntry == null) {
                entryId = save(id);
            }
            // Both paths add the entry's own ID, since save returns entry.id unchanged.
            result.add(Long.valueOf(entryId));
        }
        return result;
    }
    
    /**
     * Always returns -1.
     *
     * @param id Not used
     * @return -1
     */
    @Override
    public final int countById(long id) {
        return -1;
    }
    
    /**
     * Always returns null.
     *
     * @param id Not used
     * @return null
     */
    @Override
    public final QueryResult findById(long id) {
        return null;
    }

    /**
     * Saves a SettingsEntry unless an entry with its ID is already stored.
     *
     * @param entry The SettingsEntry to save
     * @return The ID of the entry
     */
    @Override
    public final long insert(QueryResult entry) {
        SettingsEntry settingsEntry = (SettingsEntry) entry;
        long id = settingsEntry.id;
        String json = this.prefs.getString(String.valueOf(id), null);
        // An existing entry is kept as stored and not overwritten, unlike upsert, which always
        // writes.
        return (json != null ? fromJson(json) : null) == null ? save(settingsEntry) : id;
    }
    
    /**
     * Always returns 0.
     *
     * @param list Not used
     * @return 0
     */
    @Override
    public final int deleteMany(ArrayList list) {
        return 0;
    }

    /**
     * Saves a SettingsEntry to storage.
     *
     * @param entry The SettingsEntry to save
     * @return The ID of the saved entry
     */
    @Override
    public final long upsert(QueryResult entry) {
        // Overwrites any entry already stored under the same ID.
        return save((SettingsEntry) entry);
    }
    
    /**
     * Simply delegates to findByStatus(1) regardless of parameters.
     *
     * @param type The type parameter (ignored)
     * @param key The key parameter (ignored)
     * @return The result of findByStatus(1)
     */
    @Override
    public final List findByTypeAndKey(int type, String key) {
        return findByStatus(1);
    }
    
    /**
     * Delegates to findByStatus with the type parameter as status.
     *
     * @param type The value passed on as status
     * @return The result of findByStatus(type)
     */
    @Override
    public final List findByType(int type) {
        // findByStatus ignores its argument, so every type returns the same entries.
        return findByStatus(type);
    }
    
    /**
     * Always returns 0.
     *
     * @param id Not used
     * @return 0
     */
    @Override
    public final int deleteById(long id) {
        return 0;
    }
}
