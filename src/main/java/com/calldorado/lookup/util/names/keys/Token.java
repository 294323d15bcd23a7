/*
 * Stores the concatenation of two strings; Java string joining writes a null part as "null".
 */
package com.calldorado.lookup.util.names.keys;

public final class Token {

    public final String value;

    public Token(String key1, String key2) {
        this.value = key1 + key2;
    }
}
