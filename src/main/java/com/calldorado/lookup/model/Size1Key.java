/*
 * Shares one SizeKey whose value is 1 through INSTANCE; the second super argument is unused.
 */
package com.calldorado.lookup.model;

public final class Size1Key extends SizeKey {
    public static final Size1Key INSTANCE = new Size1Key();

    public Size1Key() {
        super(1, 0);
    }
}
