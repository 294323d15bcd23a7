/*
 * Appends the index to the shared lazy prefix, so prefix P and 3 give P3.
 */
package com.calldorado.lookup.loader;

public abstract class KeyFormatter {
    public static String keyWithPrefix(int index) {
        return ((String) PrefsStore.KEY_PREFIX.getValue()) + index;
    }
}
