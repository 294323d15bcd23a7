/*
 * Stateless LambdaBase subclass exposed through INSTANCE; the constructor's 0 is discarded.
 */
package com.calldorado.lookup.lambda;

public final class EmptySignal extends LambdaBase {
    public static final EmptySignal INSTANCE = new EmptySignal();
    
    public EmptySignal() {
        super(0);
    }
}
