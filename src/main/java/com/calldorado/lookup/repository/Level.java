/*
 * Base for levels carrying one int value; the second constructor argument is ignored.
 */
package com.calldorado.lookup.repository;

public abstract class Level {
    public final int value;

    public Level(int value) {
        this.value = value;
    }

    public Level(int value, int marker) {
        this(value);
    }
}
