/*
 * Singleton counter that passes 0 to the base constructor and whose count() always returns 0.
 */
package com.calldorado.lookup.dao;

public final class OrderZeroKey extends AbstractCounter {
    public static final OrderZeroKey INSTANCE = new OrderZeroKey();

    public OrderZeroKey() {
        super(0);
    }

    @Override
    public final int count() {
        return 0;
    }
}
