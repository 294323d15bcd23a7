/*
 * Looks up an optional JsonObject member, first mapping the requested name through
 * ColumnReader.resolve, and returns null when it is absent.
 */
package com.calldorado.lookup.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.LazyKt;

import com.calldorado.lookup.lambda.ColumnReader;

public abstract class JsonUtils {
    public static final int FLAG_NONE;

    static {
        FLAG_NONE = 0;
        LazyKt.lazy(JsonLazyInitializer.INSTANCE);
    }

    public static final JsonElement getOptionalElement(JsonObject jsonObject, String str) {
        String memberName = ColumnReader.resolve(str);
        // A member stored as JSON null comes back as JsonNull, not null.
        return jsonObject.has(memberName) ? jsonObject.get(memberName) : null;
    }
}
