/*
 * Shares one SizeKey whose value is 7 through INSTANCE; the second super argument is unused.
 */
package com.calldorado.lookup.model;

public final class Size7Key extends SizeKey {
    public static final Size7Key INSTANCE = new Size7Key();

    public Size7Key() {
        super(7, 0);
    }
}
