/*
 * Converts byte arrays to Base64 strings and back with flag 2 (NO_WRAP), so encoded text has no
 * line breaks.
 */
package com.calldorado.lookup.s.codec;

import android.util.Base64;

import com.calldorado.lookup.request2.Listener;

public final class Base64Codec implements Listener {
    public final String encode(byte[] bArr) {
        return Base64.encodeToString(bArr, 2);
    }

    public final byte[] decode(String str) {
        return Base64.decode(str, 2);
    }
}
