/*
 * Gives subclasses two constructors; the int one ignores its argument and runs the no-argument
 * one.
 */
package com.calldorado.lookup.model;

public abstract class AbstractHolder {
    public AbstractHolder(int marker) {
        this();
    }

    public AbstractHolder() {
    }
}
