/*
 * Stateless LambdaBase subclass with a shared INSTANCE; the 0 passed up is ignored.
 */
package com.calldorado.lookup.lambda;

public final class ClosedSignal extends LambdaBase {
    public static final ClosedSignal INSTANCE = new ClosedSignal();
    
    public ClosedSignal() {
        super(0);
    }
}
