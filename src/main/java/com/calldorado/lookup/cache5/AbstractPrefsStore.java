/*
 * Implements the reminder DAO on SharedPreferences, turning each record into a Gson JSON object
 * and back. Writes go through save, which decides per key whether to keep an existing entry or
 * overwrite it. Reads list the preference keys, decoding them first when the prefs are a
 * HashedPrefs, then parse each stored string. JSON field names come from CachedLookup using the
 * cache of the subclass, which must also be a CacheStore, so serialize and readRecord must resolve
 * identical names. Queries this store cannot answer throw UnsupportedOperationException.
 */
package com.calldorado.lookup.cache5;

import android.content.SharedPreferences;

import com.calldorado.lookup.assets.AppSettings;
import com.calldorado.lookup.assets.storage.prefs.HashedPrefs;
import com.calldorado.lookup.channels.config.keys.ChannelKeys;
import com.calldorado.lookup.coroutine.ReminderDao;
import com.calldorado.lookup.device.model.ReminderRecord;
import com.calldorado.lookup.labels.QueryResult;
import com.calldorado.lookup.request2.CacheStore;
import com.calldorado.lookup.util.text.cache.CachedLookup;
import com.calldorado.lookup.scan.params.RequestParams;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * Stores records as JSON strings in SharedPreferences, keyed by record id.
 */
public abstract class AbstractPrefsStore implements ReminderDao {
    /**
     * Backing preferences; must be set before any read or write, since every method dereferences
     * it.
     */
    public SharedPreferences prefs;

    /**
     * With insertOrIgnore false, an existing entry wins: nothing is written and the stored
     * record's id is returned. With true, the entry is always overwritten. Example: key "5"
     * already present, insert returns 5 unchanged while upsert rewrites the JSON.
     */
    public final long save(QueryResult rec, boolean insertOrIgnore) {
        String key = String.valueOf(rec.getId());
        ReminderRecord existing = readRecord(key);
        if (existing != null && !insertOrIgnore) {
            return existing.id;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously, so the record is readable as soon as save returns.
        editor.putString(key, serialize((ReminderRecord) rec).toString()).commit();
        return rec.getId();
    }

    @Override
    public final List findByStatus(int limit) {
        Set<String> keys;
        if (prefs instanceof HashedPrefs) {
            HashedPrefs hPrefs = (HashedPrefs) prefs;
            // Keys are stored encoded; map them back before reading the records.
            Set<String> hashedKeys = CollectionsKt.toSet(hPrefs.delegate.getAll().keySet());
            List<String> decodedKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(hashedKeys, 10));
            for (String hash : hashedKeys) {
                // Each stored key is decoded with the key secret so the set holds plain ids, which
                // readRecord then uses for lookup.
                decodedKeys.add(hPrefs.keyCodec.decode((String) hPrefs.keySecret.getValue(), hash));
            }
            keys = CollectionsKt.toSet(decodedKeys);
        } else {
            keys = CollectionsKt.toSet(prefs.getAll().keySet());
        }
        List<ReminderRecord> records = new ArrayList<>();
        // take caps the number of keys read, not records returned; keys with no stored string are
        // skipped, so fewer than limit records can come back.
        for (String key : CollectionsKt.take(keys, limit)) {
            ReminderRecord record = readRecord(key);
            if (record != null) {
                records.add(record);
            }
        }
        return records;
    }

    private JsonObject serialize(ReminderRecord rec) {
        // Requires the concrete subclass to also be a CacheStore; otherwise this cast throws
        // ClassCastException.
        CacheStore cacheStore = (CacheStore) this;
        RequestParams cache = cacheStore.cache;
        JsonObject json = new JsonObject();
        // Field names are resolved at call time from the store's cache, so readRecord has to
        // resolve them through the same cache for the keys to match.
        json.addProperty(CachedLookup.getOrFetch("parenthesize", cache), Integer.valueOf(rec.id));
        json.addProperty(CachedLookup.getOrFetch("parenthesis", cache), Integer.valueOf(rec.type));
        json.addProperty(CachedLookup.getOrFetch("paraphrase", cache), Long.valueOf(rec.startTime));
        json.addProperty(CachedLookup.getOrFetch("app_dau", cache), Long.valueOf(rec.endTime));
        // Optional fields are omitted when null rather than written as JSON null; readRecord
        // treats an absent name and a null value alike.
        if (rec.limit != null) {
            json.addProperty(CachedLookup.getOrFetch("pinger_timeout", cache), rec.limit);
        }
        if (rec.tag != null) {
            // Key built by joining AppSettings parts; readRecord rebuilds it with the same
            // sequence, and the two must stay identical.
            String tagKey = AppSettings.alpha + AppSettings.beta + AppSettings.gamma + AppSettings.alpha + AppSettings.delta + AppSettings.epsilon + AppSettings.zeta + AppSettings.beta + AppSettings.eta + AppSettings.epsilon + AppSettings.gamma + AppSettings.delta + AppSettings.theta + AppSettings.iota;
            json.addProperty(tagKey, rec.tag);
        }
        if (rec.extra != null) {
            json.addProperty(ChannelKeys.key(), rec.extra);
        }
        return json;
    }

    public final ReminderRecord readRecord(String key) {
        // A key with no stored value yields null rather than an exception.
        String raw = prefs.getString(key, null);
        if (raw == null) {
            return null;
        }
        CacheStore cacheStore = (CacheStore) this;
        JsonObject json = JsonParser.parseString(raw).getAsJsonObject();
        RequestParams cache = cacheStore.cache;
        String timeoutKey = CachedLookup.getOrFetch("pinger_timeout", cache);
        // The four required fields must exist: json.get returns null for an absent name, so
        // getAsInt or getAsLong would throw NullPointerException.
        int id = json.get(CachedLookup.getOrFetch("parenthesize", cache)).getAsInt();
        int type = json.get(CachedLookup.getOrFetch("parenthesis", cache)).getAsInt();
        long startTime = json.get(CachedLookup.getOrFetch("paraphrase", cache)).getAsLong();
        long endTime = json.get(CachedLookup.getOrFetch("app_dau", cache)).getAsLong();
        // Optional fields map both an absent name and an explicit JSON null to Java null.
        JsonElement limitElement = json.has(timeoutKey) ? json.get(timeoutKey) : null;
        if (limitElement instanceof JsonNull) {
            limitElement = null;
        }
        Integer limit = limitElement != null ? Integer.valueOf(limitElement.getAsInt()) : null;
        String tagKey = AppSettings.alpha + AppSettings.beta + AppSettings.gamma + AppSettings.alpha + AppSettings.delta + AppSettings.epsilon + AppSettings.zeta + AppSettings.beta + AppSettings.eta + AppSettings.epsilon + AppSettings.gamma + AppSettings.delta + AppSettings.theta + AppSettings.iota;
        JsonElement tagElement = json.has(tagKey) ? json.get(tagKey) : null;
        if (tagElement instanceof JsonNull) {
            tagElement = null;
        }
        String tag = tagElement != null ? tagElement.getAsString() : null;
        String extraKey = ChannelKeys.key();
        JsonElement extraElement = json.has(extraKey) ? json.get(extraKey) : null;
        if (extraElement instanceof JsonNull) {
            extraElement = null;
        }
        String extra = extraElement != null ? extraElement.getAsString() : null;
        return new ReminderRecord(id, type, startTime, endTime, limit, tag, extra);
    }

    @Override
    public final long insert(QueryResult rec) {
        // Keeps any existing record stored under this id.
        return save(rec, false);
    }

    @Override
    public final long upsert(QueryResult rec) {
        // Overwrites any existing record stored under this id.
        return save(rec, true);
    }

    @Override
    public final List findByIds(List ids) {
        // Saves each element with insert semantics and returns the resulting ids in input order.
        List<Long> rowIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            rowIds.add(Long.valueOf(save((QueryResult) iterator.next(), false)));
        }
        return rowIds;
    }

    /**
     * The lookups below are not supported by the preferences store and always throw.
     */
    @Override
    public final int countById(long records) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final QueryResult findById(long rows) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final List findByTypeAndKey(int ids, String records) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final QueryResult findByNameAndType(String queue, int markers) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final QueryResult findByNameAndId(String marker, long ids) {
        throw new UnsupportedOperationException();
    }
}
