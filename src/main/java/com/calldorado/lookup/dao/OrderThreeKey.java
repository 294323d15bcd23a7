/*
 * Singleton counter that passes 0 to the base constructor and whose count() always returns 3.
 */
package com.calldorado.lookup.dao;

public final class OrderThreeKey extends AbstractCounter {
    public static final OrderThreeKey INSTANCE = new OrderThreeKey();

    public OrderThreeKey() {
        super(0);
    }

    @Override
    public final int count() {
        return 3;
    }
}
