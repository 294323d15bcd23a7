/*
 * Empty base class whose int constructor drops its value and chains to the no-arg one.
 */
package com.calldorado.lookup.lambda;

public abstract class LambdaBase {
    public LambdaBase(int marker) {
        this();
    }

    public LambdaBase() {
    }
}
