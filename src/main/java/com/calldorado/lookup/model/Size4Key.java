/*
 * Shares one SizeKey whose value is 4 through INSTANCE; the second super argument is unused.
 */
package com.calldorado.lookup.model;

public final class Size4Key extends SizeKey {
    public static final Size4Key INSTANCE = new Size4Key();

    public Size4Key() {
        super(4, 0);
    }
}
