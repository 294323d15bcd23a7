/*
 * Final fields keep the map, label and SecretKey exactly as passed; the map reference is stored,
 * not copied.
 */
package com.calldorado.lookup.support;

import java.util.Map;

import javax.crypto.SecretKey;

public final class EncryptionParams {
    public final Map params;
    public final String label;
    public final SecretKey key;

    public EncryptionParams(Map map, String str, SecretKey secretKey) {
        this.params = map;
        this.label = str;
        this.key = secretKey;
    }
}
