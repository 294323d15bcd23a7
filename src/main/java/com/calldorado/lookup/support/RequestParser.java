/*
 * Parses a JSON object string into a PhoneLookupResult holding an integer list, an int and a long.
 * Each is read under a key obtained from CachedLookup.getOrFetch with the request parameters. The
 * timestamp is the moment of parsing, stored raw and formatted.
 */
package com.calldorado.lookup.support;

import com.calldorado.lookup.action.params.RequestParams;
import com.calldorado.lookup.util.text.cache.CachedLookup;
import com.calldorado.lookup.result.request.phone.PhoneLookupResult;
import com.calldorado.lookup.model.clock.TimeFormatter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public abstract class RequestParser {
    public static final PhoneLookupResult parseRequest(String str, RequestParams requestParams) {
        JsonObject asJsonObject = JsonParser.parseString(str).getAsJsonObject();
        // A missing key makes get return null and the chained call throw. Malformed JSON, a
        // non-object root or a non-numeric element also throws, so callers never get a partial
        // result.
        JsonArray asJsonArray = asJsonObject.get(CachedLookup.getOrFetch("phone_in", requestParams)).getAsJsonArray();
        // JsonArray is not a Collection, so collectionSizeOrDefault falls back to an initial
        // capacity of 10 and the list grows as needed. Elements [4, 7] become Integers 4 and 7.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(asJsonArray, 10));
        Iterator<JsonElement> it = asJsonArray.iterator();
        while (it.hasNext()) {
            arrayList.add(Integer.valueOf(it.next().getAsInt()));
        }
        int asInt = asJsonObject.get(CachedLookup.getOrFetch("coroutine", requestParams)).getAsInt();
        long asLong = asJsonObject.get(CachedLookup.getOrFetch("collapsed", requestParams)).getAsLong();
        // The time comes from the clock, not the JSON, so parsing the same text twice gives
        // different timestamps.
        long currentTimeMillis = System.currentTimeMillis();
        return new PhoneLookupResult(0L, asInt, arrayList, asLong, currentTimeMillis, TimeFormatter.format(currentTimeMillis));
    }
}
