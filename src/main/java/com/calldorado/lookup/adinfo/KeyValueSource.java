/*
 * Abstract base for objects that expose one string key and one string value.
 */
package com.calldorado.lookup.adinfo;

public abstract class KeyValueSource {
    public KeyValueSource(int i) {
        this();
    }

    public KeyValueSource() {}

    public abstract String getKey();

    public abstract String getValue();
}
