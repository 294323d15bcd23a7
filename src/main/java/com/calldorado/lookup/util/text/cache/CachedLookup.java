package com.calldorado.lookup.util.text.cache;

import com.calldorado.lookup.lambda.ColumnReader;
import com.calldorado.lookup.scan.params.RequestParams;

public abstract class CachedLookup {
    // Double-checked lookup: computes and stores the value under the cache lock on a miss.
    public static final String get(String key, RequestParams cache) {
        // This first read happens without the lock, so values must allow reads concurrent with
        // put.
        String value = (String) cache.values.get(key);
        if (value == null) {
            // Every writer must use this same lock for the second check to prevent duplicate
            // reads.
            synchronized (cache.lock) {
                value = (String) cache.values.get(key);
                if (value == null) {
                    value = ColumnReader.read(key);
                    cache.values.put(key, value);
                }
            }
        }
        return value;
    }
}
