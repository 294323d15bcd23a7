/*
 * Abstract base with no state; its int constructor ignores the argument and calls the no-argument
 * one.
 */
package com.calldorado.lookup.text.base;

public abstract class BaseTask {
    public BaseTask(int i) {
        this();
    }

    public BaseTask() {
    }
}
