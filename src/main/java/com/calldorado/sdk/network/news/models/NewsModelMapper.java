/*
 * Pairs each topic key with its value from a map, giving one TopicsRequestModel per key in the
 * keys' order.
 */
package com.calldorado.sdk.network.news.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public abstract class NewsModelMapper {

    public static final List<TopicsRequestModel> combineKeysWithValues(List<String> keys, Map<String, String> headlines) {
        Iterable keyIterable = (Iterable) keys;
        ArrayList requests = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keyIterable, 10));

        for (String it : (Iterable<String>) keyIterable) {
            // A key missing from the map gives a null value; a repeated key gives a repeated
            // model.
            String value = (String) headlines.get(it);
            TopicsRequestModel request = new TopicsRequestModel(it, value);
            requests.add(request);
        }

        return requests;
    }
}
