package com.calldorado.lookup.util;

import java.util.Arrays;

import com.calldorado.lookup.lambda.ColumnReader;

public abstract class HexUtils {

    // Formats every byte with the resolved format string and concatenates the results.
    public static final String toHex(byte[] bArr) {
        String str = "";
        for (byte b : bArr) {
            // An empty array returns an empty string; the format key is resolved again for every
            // byte.
            str = str + String.format(ColumnReader.resolve("come_through"), Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1));
        }
        return str;
    }
}
