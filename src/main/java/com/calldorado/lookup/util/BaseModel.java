/*
 * Both constructors behave the same, and the int marker is discarded.
 */
package com.calldorado.lookup.util;

public abstract class BaseModel {
    public BaseModel(int marker) {
        this();
    }

    public BaseModel() {
    }
}
