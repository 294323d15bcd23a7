/*
 * Shares one SizeKey whose value is 5 through INSTANCE; the second super argument is unused.
 */
package com.calldorado.lookup.model;

public final class Size5Key extends SizeKey {
    public static final Size5Key INSTANCE = new Size5Key();

    public Size5Key() {
        super(5, 0);
    }
}
