/*
 * Shares one SizeKey whose value is 3 through INSTANCE; the second super argument is unused.
 */
package com.calldorado.lookup.model;

public final class Size3Key extends SizeKey {
    public static final Size3Key INSTANCE = new Size3Key();

    public Size3Key() {
        super(3, 0);
    }
}
