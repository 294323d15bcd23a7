/*
 * Base for keys that carry one int. SizeKey does not override equals, so compare getValue() rather
 * than references.
 */
package com.calldorado.lookup.model;

public abstract class SizeKey {
    public final int value;

    public SizeKey(int size) {
        this.value = size;
    }

    // The second argument is ignored.
    public SizeKey(int size, int marker) {
        this(size);
    }

    public final int getValue() {
        return this.value;
    }
}
