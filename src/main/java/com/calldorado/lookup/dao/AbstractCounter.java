/*
 * Declares count() for subclasses; the int constructor ignores its argument.
 */
package com.calldorado.lookup.dao;

public abstract class AbstractCounter {
    public abstract int count();

    public AbstractCounter() {
    }

    public AbstractCounter(int i) {
        this();
    }
}
