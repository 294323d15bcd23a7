/*
 * Shares one SizeKey whose value is 0 through INSTANCE; the second super argument is unused.
 */
package com.calldorado.lookup.model;

public final class Size0Key extends SizeKey {
    public static final Size0Key INSTANCE = new Size0Key();

    public Size0Key() {
        super(0, 0);
    }
}
