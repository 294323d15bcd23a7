/*
 * Shares one SizeKey whose value is 6 through INSTANCE; the second super argument is unused.
 */
package com.calldorado.lookup.model;

public final class Size6Key extends SizeKey {
    public static final Size6Key INSTANCE = new Size6Key();

    public Size6Key() {
        super(6, 0);
    }
}
