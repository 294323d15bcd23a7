/*
 * Shares one SizeKey whose value is 2 through INSTANCE; the second super argument is unused.
 */
package com.calldorado.lookup.model;

public final class Size2Key extends SizeKey {
    public static final Size2Key INSTANCE = new Size2Key();

    public Size2Key() {
        super(2, 0);
    }
}
