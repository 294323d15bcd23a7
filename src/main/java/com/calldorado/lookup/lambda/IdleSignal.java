/*
 * Stateless LambdaBase subclass with a shared INSTANCE; the superclass ignores the 0.
 */
package com.calldorado.lookup.lambda;

public final class IdleSignal extends LambdaBase {
    public static final IdleSignal INSTANCE = new IdleSignal();
    
    public IdleSignal() {
        super(0);
    }
}
