/*
 * Shares one SizeKey whose value is 8 through INSTANCE; the second super argument is unused.
 */
package com.calldorado.lookup.model;

public final class Size8Key extends SizeKey {
    public static final Size8Key INSTANCE = new Size8Key();

    public Size8Key() {
        super(8, 0);
    }
}
