/*
 * Reads a member of a Gson JsonObject as a Long, giving null when the member is absent or JSON
 * null.
 */
package com.calldorado.lookup.s.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public abstract class JsonLongParser {

    public static final Long getLongOrNull(JsonObject jsonObject, String str) {
        JsonElement jsonElement = jsonObject.has(str) ? jsonObject.get(str) : null;
        if (jsonElement instanceof JsonNull) {
            jsonElement = null;
        }
        // Present values go to getAsLong, which throws when Gson cannot read the element as a
        // long.
        return jsonElement != null ? Long.valueOf(jsonElement.getAsLong()) : null;
    }
}
