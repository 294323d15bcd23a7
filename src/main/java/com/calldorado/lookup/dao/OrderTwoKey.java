/*
 * Singleton counter that passes 0 to the base constructor and whose count() always returns 2.
 */
package com.calldorado.lookup.dao;

public final class OrderTwoKey extends AbstractCounter {
    public static final OrderTwoKey INSTANCE = new OrderTwoKey();

    public OrderTwoKey() {
        super(0);
    }

    @Override
    public final int count() {
        return 2;
    }
}
