/*
 * Singleton counter that passes 0 to the base constructor and whose count() always returns 1.
 */
package com.calldorado.lookup.dao;

public final class OrderOneKey extends AbstractCounter {
    public static final OrderOneKey INSTANCE = new OrderOneKey();

    public OrderOneKey() {
        super(0);
    }

    @Override
    public final int count() {
        return 1;
    }
}
