/*
 * Converts a list of ItemKey values to and from a JSON array string with Gson, one object per item
 * whose keys answering, candidates and parenthesis hold index, name and weight. fromJson reads the
 * same three keys that toJson writes.
 */
package com.calldorado.lookup.location;

import com.calldorado.lookup.model2.ItemKey;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AnswerJsonConverter {

    public static String toJson(List answers) {
        JsonArray jsonArray = new JsonArray();
        Iterator<ItemKey> iterator = ((List<ItemKey>) answers).iterator();
        while (iterator.hasNext()) {
            ItemKey answer = iterator.next();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("answering", Integer.valueOf(answer.index));
            jsonObject.addProperty("candidates", answer.name);
            jsonObject.addProperty("parenthesis", Integer.valueOf(answer.weight));
            jsonArray.add(jsonObject);
        }
        return jsonArray.toString();
    }

    public static ArrayList fromJson(String json) {
        JsonArray jsonArray = JsonParser.parseString(json).getAsJsonArray();
        // JsonArray is not a Kotlin Collection, so this capacity is the default of 10, and longer
        // arrays simply grow the list.
        ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(jsonArray, 10));
        for (JsonElement element : jsonArray) {
            JsonObject obj = element.getAsJsonObject();
            // A missing key makes get return null, so the following getAs call throws.
            int index = obj.get("answering").getAsInt();
            String name = obj.get("candidates").getAsString();
            int weight = obj.get("parenthesis").getAsInt();
            list.add(new ItemKey(index, weight, name));
        }
        return list;
    }
}
